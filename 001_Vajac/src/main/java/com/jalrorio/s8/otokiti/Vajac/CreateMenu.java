/*
 * Menu bar with File, Edit and Help menus, built in the constructor; one shared instance is
 * created when the class loads, and the Java API item is disabled when no MANUAL path is set.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class CreateMenu extends JMenuBar {
	private static final long serialVersionUID = 3487495895819393L;

//	インスタンス化
	public static final CreateMenu	getInstance = new CreateMenu();

//	コンストラクタ
	public CreateMenu(){
		JMenuItem s_mi1	= new JMenuItem( "新規作成" );
		JMenuItem s_mi2	= new JMenuItem( "削除" );
		JMenuItem s_mi3	= new JMenuItem( "終了" );
		JMenuItem s_mi4	= new JMenuItem( "環境設定" );
		JMenuItem s_mi5	= new JMenuItem( "コンパイル結果" );
		JMenuItem s_mi6	= new JMenuItem( "ヘルプ" );
		JMenuItem s_mi7	= new JMenuItem( "Java API" );
		JMenuItem s_mi8	= new JMenuItem( "バージョン情報" );
		
		// Alt+N for new, Alt+X for exit, F1 for help and Alt+A for version information.
		s_mi1.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N, ActionEvent.ALT_MASK) );
		s_mi3.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_X, ActionEvent.ALT_MASK) );
		s_mi6.setAccelerator( KeyStroke.getKeyStroke( "F1" ));
		s_mi8.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_A, ActionEvent.ALT_MASK) );
		
		JMenu	s_mn1	= new JMenu( "ファイル" );
		s_mn1.add( s_mi1 );
		s_mn1.add( s_mi2 );
		s_mn1.addSeparator();
		s_mn1.add( s_mi3 );

		JMenu	s_mn2	= new JMenu( "編集" );
		s_mn2.add( s_mi4 );
		s_mn2.add( s_mi5 );
		
		JMenu	s_mn3	= new JMenu( "ヘルプ" );
		s_mn3.add( s_mi6 );
		s_mn3.add( s_mi7 );
		s_mn3.add( s_mi8 );

		this.add( s_mn1 );
		this.add( s_mn2 );
		this.add( s_mn3 );
		
	//	マニュアルのパスがセットされていなければ、Java APIをセレクトアウトする
		if ( SubProc.isEmpty( Vajac.getValue( "MANUAL" ))){
			s_mi7.setEnabled( false );
		} 
	}
}
