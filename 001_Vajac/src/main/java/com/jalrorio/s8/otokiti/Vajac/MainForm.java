/*
 * Main Swing window: a folder tree on the left and, on the right, a list of the files that
 * SubProc.getList finds in the selected folder. Every tree selection, and every explicit
 * valueChanged(null) call, reloads the list from the current tree selection. All menu items and
 * buttons report to the single actionPerformed, which tells them apart by event source. The
 * actions use the selected folder and the selected list entries to create, delete, open or compile
 * files. Files are opened by passing their path to the Windows command interpreter with CMD /C.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class MainForm
	extends JFrame
	implements ActionListener , MouseListener , TreeSelectionListener
{
	private static final long serialVersionUID = 3487495895819393L;

	/**
	 * The selection path of this tree is turned into the current folder path by SubProc.getPath.
	 * Every action reads its folder from it.
	 */
	private JTree s_jt;
	/**
	 * Holds the bare file names of the current folder. Actions join a selected name to the folder
	 * path to get a full file path.
	 */
	private JList s_jl;
	private JMenuItem s_jmi1;
	private JMenuItem s_jmi2;
	private JMenuItem s_jmi3;
	private JMenuItem s_jmi4;
	private JMenuItem s_jmi5;
	private JMenuItem s_jmi6;
	private JMenuItem s_jmi7;
	private JMenuItem s_jmi8;
	private JButton s_btn1;
	private JButton s_btn2;
	private JButton s_btn3;
	private JButton s_btn4;
	private JButton s_btn5;
	private JButton s_btn6;
	private JCheckBox s_jcb;
	
	/**
	 * コンストラクタ
	 */
	public MainForm()
	{
		//--------------------------------------------------
		//------プロジェクト-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-
		//--------------------------------------------------
		JMenuBar s_jmb = CreateMenu.getInstance;
		// The list and the tree must both be assigned before the valueChanged call below, which
		// reads the tree and fills the list. With no tree selection, getPath and getList both
		// return null.
		s_jl = CreateList.getInstance;
		s_jt = CreateTree.getInstance;
		
		//JListにデータ登録
		valueChanged( null );
		
		//--------------------------------------------------
		//------イベント登録用メニューの取り出し-.-.-.-.-.-.-.-.-.-
		//--------------------------------------------------
		s_jmi1 = s_jmb.getMenu( 0 ).getItem( 0 );//新規作成
		// Each index must match the layout CreateMenu builds. Index 2 of the first menu is not
		// taken. Reordering that menu would attach these handlers to the wrong items.
		s_jmi2 = s_jmb.getMenu( 0 ).getItem( 1 );//削除
		s_jmi3 = s_jmb.getMenu( 0 ).getItem( 3 );//終了
		s_jmi4 = s_jmb.getMenu( 1 ).getItem( 0 );//環境設定
		s_jmi5 = s_jmb.getMenu( 1 ).getItem( 1 );//ログ表示
		s_jmi6 = s_jmb.getMenu( 2 ).getItem( 0 );//ヘルプ
		s_jmi7 = s_jmb.getMenu( 2 ).getItem( 1 );//マニュアル
		s_jmi8 = s_jmb.getMenu( 2 ).getItem( 2 );//バージョン情報
		//-----------------------------------------------------
		//------JSplitPane-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-
		//-----------------------------------------------------
		//コンポーネント生成
		JSplitPane s_jsp = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT , true );
		//JScrollPaneに登録
		s_jsp.setLeftComponent( new JScrollPane( s_jt ) );
		s_jsp.setRightComponent( new JScrollPane( s_jl ) );
		//-----------------------------------------------------
		//------JPanel-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-
		//-----------------------------------------------------
		JPanel s_jp1 = new JPanel();
		JPanel s_jp2 = new JPanel();
		//チェックボックス
		s_jcb = new JCheckBox( "-verbose" );
		s_jp1.add( s_jcb );//-verbose
		s_btn6 = new JButton( "REFRESH" );
		s_jp1.add( s_btn6 );//REFRESH
		//ボタン
		s_btn1 = new JButton( "JAVAC" );
		s_jp2.add( s_btn1 );//JAVAC
		s_btn2 = new JButton( "SELECT NEW" );
		s_jp2.add( s_btn2 );//SELECT NEW
		s_btn3 = new JButton( "NEW" );
		s_jp2.add( s_btn3 );//NEW
		s_btn4 = new JButton( "EDIT" );
		s_jp2.add( s_btn4 );//EDIT
		s_btn5 = new JButton( "END" );
		s_jp2.add( s_btn5 );//END
		//コマンドブロック
		JPanel s_jp3 = new JPanel();
		// The Y_AXIS BoxLayout stacks the checkbox row above the button row in the area below the
		// split pane.
		s_jp3.setLayout( new BoxLayout( s_jp3 , BoxLayout.Y_AXIS ) );
		s_jp3.add( s_jp1 );
		s_jp3.add( s_jp2 );
		//-----------------------------------------------------
		//------コンテントパネル-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-
		//-----------------------------------------------------
		JPanel s_jp_cp = new JPanel();
		s_jp_cp.setLayout( new BorderLayout() );
		s_jp_cp.add( s_jsp , "Center" );
		s_jp_cp.add( s_jp3 , "South" );
		//ToolTip登録
		s_btn1.setToolTipText( "コンパイル" );
		s_btn2.setToolTipText( "未コンパイルの選択" );
		s_btn3.setToolTipText( "新規作成" );
		s_btn4.setToolTipText( "ソースの編集" );
		s_btn5.setToolTipText( "終了" );
		s_btn6.setToolTipText( "最新の状態に更新" );

		//-----------------------------------------------------
		//------その他-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.
		//-----------------------------------------------------
		//メニューバー登録
		this.setJMenuBar( s_jmb );
		this.getContentPane().add( s_jp_cp );
		//フレームのタイトル
		this.setTitle( Vajac.APPLICATION );
		//終了時の処理制御
		this.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		//イベント登録
		s_jmi1.addActionListener( this );
		s_jmi2.addActionListener( this );
		s_jmi3.addActionListener( this );
		s_jmi4.addActionListener( this );
		s_jmi5.addActionListener( this );
		s_jmi6.addActionListener( this );
		s_jmi7.addActionListener( this );
		s_jmi8.addActionListener( this );
		// Only mousePressed does any work; it handles double clicks on the list.
		s_jl.addMouseListener( this );
		s_jt.addTreeSelectionListener( this );
		s_btn1.addActionListener( this );
		s_btn2.addActionListener( this );
		s_btn3.addActionListener( this );
		s_btn4.addActionListener( this );
		s_btn5.addActionListener( this );
		s_btn6.addActionListener( this );
	}
	
	/**
	 * アクションリスナ
	 */
	public void actionPerformed( ActionEvent e )
	{
		Object o_obj = e.getSource();
		//----------------------------------------------
		//----------------メニュー-.-.-.-.-.-.-.-.-.-.-.-.
		//----------------------------------------------
		if( o_obj.equals( s_jmi1 ) || o_obj.equals( s_btn3 ) )
		{//クラス新規作成
			// Cancelling the dialog returns null, and isEmpty treats that like an empty name, so
			// nothing is created or opened.
			String s_title = JOptionPane.showInputDialog( MainForm.this , "クラス名" , "新規クラス作成" , JOptionPane.PLAIN_MESSAGE );
			String s_path = SubProc.getPath( s_jt.getSelectionPath() );
			File f_path = new File( s_path + Vajac.FILE_SEP + s_title + ".java" );
			if( ! SubProc.isEmpty( s_title ) )
			{
				// An existing file is not overwritten. The warning is shown, and the existing file
				// is still opened by the exec call that follows.
				if( f_path.exists() )
				{
					SubProc.showError( s_title + "このファイルは既に存在します。" , SubProc.WARNING_CODE );
				}
				else
				{
					// The list is reloaded afterwards so that the new name appears before the file
					// is opened.
					CreateFile.createNewFile( s_title , s_path );
					//再編集
					valueChanged( null );
				}
				//テキストエディタで開く
				SubProc.exec( "CMD" , "/C" , f_path.toString() );
			}
		}
		if( o_obj.equals( s_jmi2 ) )
		{//クラス削除
			String s_path = SubProc.getPath( s_jt.getSelectionPath() );
			// The target file is the selected folder joined to the first selected list entry. The
			// confirmation dialog appears only when that file exists.
			File f_path = new File( s_path + Vajac.FILE_SEP + s_jl.getSelectedValue() );
			if( f_path.exists() )
			{
				int seg_conf = JOptionPane.showConfirmDialog( MainForm.this , s_jl.getSelectedValue() + " を削除します。" + "\n" + "よろしいですか？" , "確認" , JOptionPane.YES_NO_OPTION );
				// OK_OPTION and YES_OPTION have the same value in JOptionPane, so this matches the
				// Yes button of the YES_NO dialog.
				if( seg_conf == JOptionPane.OK_OPTION )
				{
					try
					{
						f_path.delete();
						//再編集
						valueChanged( null );
					}
					catch( SecurityException ee )
					{
						SubProc.showError( "ファイル削除の権限がありません。" , SubProc.WARNING_CODE );
					}
					catch( Exception ee )
					{
						SubProc.showError( ee , SubProc.WARNING_CODE );
					}
				}
			}
		}
		// The program exits at once, with no confirmation.
		if( o_obj.equals( s_jmi3 ) || o_obj.equals( s_btn5 ) )
			System.exit( 0 );
		if( o_obj.equals( s_btn4 ) )
		{//クラス編集
			// Editing is skipped when no list entry is selected. Otherwise the first selected file
			// is handed to CMD /C.
			if( s_jl.getSelectedValue() != null )
			{
				String s_path = SubProc.getPath( s_jt.getSelectionPath() );
				SubProc.exec( "CMD" , "/C" , s_path + Vajac.FILE_SEP + s_jl.getSelectedValue() );
			}
		}
		if( o_obj.equals( s_jmi4 ) )
		{//環境設定
			// The settings dialog is modal and owned by this frame.
			CreateCustomForm ccf = new CreateCustomForm( MainForm.this , "環境設定" , true );
			ccf.showForm( MainForm.this );
		}
		if( o_obj.equals( s_jmi5 ) )
		{//ログ表示
			// The log is opened by its relative name, so it is found relative to the working
			// directory.
			SubProc.exec( "CMD" , "/C" , Vajac.LOG_NAME );
		}
		if( o_obj.equals( s_jmi6 ) )
		{//ヘルプ
			SubProc.exec( "CMD" , "/C" , "help" + Vajac.FILE_SEP + "index.html" );
		}
		if( o_obj.equals( s_jmi7 ) )
		{//マニュアル
			// The manual path is read from the settings that main loaded into Vajac at startup.
			SubProc.exec( "CMD" , "/C" , Vajac.getValue( "MANUAL" ) );
		}
		if( o_obj.equals( s_jmi8 ) )
		{//バージョン情報
			CreateAbout ca = new CreateAbout( MainForm.this , "バージョン情報" , true );
			ca.showForm( MainForm.this );
		}
		//----------------------------------------------
		//------------------ボタン-.-.-.-.-.-.-.-.-.-.-.-.-
		//----------------------------------------------
		if( o_obj.equals( s_btn1 ) )
		{//JAVAC
			String s_path = SubProc.getPath( s_jt.getSelectionPath() );
			// All selected entries are compiled together in one Compile.start call.
			Object[] obj_list = s_jl.getSelectedValues();
			String[] s_src_path = new String[obj_list.length];
			// Each name gets the folder prefix: folder src\pkg and entry A.java give
			// src\pkg\A.java. With an empty selection nothing is compiled. The checkbox state is
			// passed to Compile.start as its second argument.
			if( obj_list.length != 0 )
			{
				//javaファイルのパス一時格納
				for( int i = 0 ; obj_list.length > i ; i++ )
					s_src_path[i] = s_path + Vajac.FILE_SEP + obj_list[i];
				//コンパイル開始
				switch( Compile.start( s_src_path , s_jcb.isSelected() ) )
				{
					//コンパイル成功
					case Compile.COMP_OK:
						// A successful compile only shows a message. COMP_ERR and any unlisted
						// result open the log. EXCEPT_ERR does nothing.
						SubProc.showError( "コンパイルは正常に終了しました。" , SubProc.INFO_CODE );
					break;
					//エラー
					case Compile.COMP_ERR:
						SubProc.exec( "CMD" , "/C" , Vajac.LOG_NAME );
					break;
					//処理を行わない
					case Compile.EXCEPT_ERR:
					break;
					//その他ログを開く
					default:
						SubProc.exec( "CMD" , "/C" , Vajac.LOG_NAME );
				}
			}
		}
		if( o_obj.equals( s_btn2 ) )
		{//SELECT NEW
			// The matching output folder is found by swapping the SOURCE prefix for TARGET. With
			// SOURCE src, TARGET bin and folder src\pkg, the substring from index 3 is \pkg, which
			// gives bin\pkg. This requires the selected folder to begin with the SOURCE value.
			String s_path = SubProc.getPath( s_jt.getSelectionPath() );
			//JAVAと対応するTARGETのパス生成
			String s_rel_path = Vajac.getValue( "TARGET" ) + s_path.substring( Vajac.getValue( "SOURCE" ).length() );
			//JAVAフォルダ内ファイル取得
			File[] f_path = new File( s_path ).listFiles( new FileFilterEx() );
			//カレントパスと対応するTARGETパスのlast-modifiedの比較
			Vector<String> vec_data = new Vector();
			// Index i is a position in this listFiles result and is later used as a JList index.
			// It therefore relies on getList having listed the same folder, with the same filter,
			// in the same order.
			for( int i = 0 ; f_path.length > i ; i++ )
			{
				//対応するパス
				File f_path2 = new File( s_rel_path + Vajac.FILE_SEP + f_path[i].getName().substring( 0 , f_path[i].getName().lastIndexOf( ".java" ) ) + ".class" );
				//ファイル存在チェック
				if( f_path2.exists() )
				{//新旧比較
					// A file counts as uncompiled when its class file is missing or strictly
					// older. For example, A.java is checked against bin\pkg\A.class. Equal
					// timestamps count as compiled.
					if( f_path[i].lastModified() > f_path2.lastModified() )
						vec_data.add( Integer.toString( i ) );
				}
				else
					vec_data.add( Integer.toString( i ) );
			}
			// When nothing needs compiling, the list is reloaded instead of being selected.
			if( vec_data.size() == 0 )
			{
				SubProc.showError( "すべてコンパイルされています。" , SubProc.INFO_CODE );
				//JListの再編集
				valueChanged( null );
			}
			else
			{
				//Vector->Object配列
				Object[] obj_cache = new Object[vec_data.size()];
				// The indices were collected as strings, so each one is parsed back into an int
				// for setSelectedIndices.
				int[] i_cache = new int[vec_data.size()];
				Object[] obj_data = vec_data.toArray( obj_cache );
				//Object配列->JList用配列
				for( int i = 0 ; obj_data.length > i ; i++ )
				{
					i_cache[i] = new Integer( (String)obj_data[i] );
				}
				//JListで新規コンパイルするためのリストのみ選択された状態にする
				s_jl.setSelectedIndices( i_cache );
			}
		}
		// REFRESH reloads the list from the current tree selection without changing the tree.
		if( o_obj.equals( s_btn6 ) )
		{//REFRESH
			//JListの再編集
			valueChanged( null );
		}
	}
	
	/**
	 * マウスイベントを補う
	 */
	public void mouseClicked( MouseEvent e ){}

	/**
	 * マウスイベントを補う
	 */
	public void mouseEntered( MouseEvent e ){}

	/**
	 * マウスイベントを補う
	 */
	public void mouseExited( MouseEvent e ){}

	/**
	 * マウスイベントを補う
	 */
	public void mouseReleased( MouseEvent e ){}
	
	/**
	 * マウスイベント
	 */
	public void mousePressed( MouseEvent e )
	{
		// The click count reaches 2 on the second press of a double click. That press opens the
		// first selected file with CMD /C.
		if( e.getClickCount() == 2 )//ダブルクリック
		{
			String s_path = SubProc.getPath( s_jt.getSelectionPath() );
			SubProc.exec( "CMD" , "/C" , s_path + Vajac.FILE_SEP + s_jl.getSelectedValue() );
		}
	}

	/**
	 * ツリーイベント
	 */
	public void valueChanged( TreeSelectionEvent e )
	{
		// The event argument is never read, which is why the rest of the code calls this with null
		// to reload the list by hand.
		s_jl.setListData( SubProc.getList( SubProc.getPath( s_jt.getSelectionPath() ) ) );
		s_jl.repaint();
	}
	
	/**
	 * フォームビルダ
	 */
	public void showForm()
	{
		// pack runs first so that getSize returns the packed size. The window is then centred: a
		// 1920-pixel screen with an 800-pixel frame gives x = (1920 - 800) / 2 = 560.
		pack();
		//中心に移動
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		setLocation( ( screenSize.width - frameSize.width ) / 2 , ( screenSize.height - frameSize.height ) / 2 );
		//表示
		this.setVisible( true );
	}
}
