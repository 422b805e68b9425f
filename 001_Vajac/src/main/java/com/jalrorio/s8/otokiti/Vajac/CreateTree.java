/*
 * Tree of the folders under the SOURCE directory: the root node holds the full SOURCE path and
 * each child node holds only a folder name, built by a recursive listing at construction. A right
 * click shows a popup whose single item opens the selected folder in Explorer through SubProc. One
 * shared instance is created when the class loads, so the tree reflects the folders present at
 * that moment.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class CreateTree	extends JTree implements MouseListener, ActionListener {
//	定数定義
	private static final long serialVersionUID = 3487495895819393L;

//	プロパティ
	private JPopupMenu				s_pop	= new JPopupMenu();
	
//	インスタンス化
	public static final CreateTree	getInstance = new CreateTree();

//	コンストラクタ
	public CreateTree(){
		super();

		String	s_srcPath = Vajac.getValue( "SOURCE" );

		DefaultMutableTreeNode
				s_node	= new DefaultMutableTreeNode ( s_srcPath );	//	ルートフォルダーのノード

		DefaultTreeModel tm = new DefaultTreeModel( s_node );
		this.setModel( tm );
		
		addSubDir( s_node, s_srcPath );	//	ルート以下を再帰的に検索
		
		addMouseListener( this );
		addPopupMenuItem( "エクスプローラで開く", this );
		
		// Selecting the root up front gives the popup action a path before the user picks
		// anything.
		setSelectionRow( 0 );
	}
	
//	リスナーメソッド

	@Override
	public void mouseReleased(MouseEvent e) {
	
	}

	/**
	 * The empty bodies satisfy MouseListener; only clicks are handled.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	//	マウスがクリック（押下から開放）された場合の処理
	public void mouseClicked(MouseEvent e) {
		//	メニュー有効　右クリック
		if( SwingUtilities.isRightMouseButton(e))	{
			s_pop.show(e.getComponent(), e.getX(), e.getY());
	    }
	}
	
	//	アクションのリスナーメソッド
	public void actionPerformed( ActionEvent e )	{
		// Acts on the current selection, not on the point where the right click landed.
		String	s_selPath = SubProc.getPath( this.getSelectionPath() );
		
		//	選択されたフォルダをエクスプローラで開く
		SubProc.exec( "Explorer", "/E,", s_selPath );
		
	}
//	内部メソッド
	private void addSubDir ( DefaultMutableTreeNode s_node , String s_path )	{
		// Only directories become nodes and files are skipped; recursion is depth-first, so a
		// folder's whole subtree is added before its next sibling.
		File[]	fileList = new File( s_path ).listFiles();
		DefaultMutableTreeNode	subNode = null;

		for( int i = 0; fileList.length > i; i++ )	{
			if( fileList[i].isDirectory())	{
				subNode = new DefaultMutableTreeNode( fileList[i].getName() );
				s_node.add( subNode );
				addSubDir( subNode ,fileList[i].getAbsolutePath()); //	再帰的に呼び出し
			}
		}
	}


  //	引数メニューアイテムをポップアップメニューに追加する
  //	引数　s_title	メニューアイテムのタイトル
  //			s_bkl	　メニューアイテムに　addするActionListenerクラス・リスナー

	private JMenuItem addPopupMenuItem ( String s_title, ActionListener s_bkl )	{
		JMenuItem menuItem = new JMenuItem( s_title );
		menuItem.addActionListener( s_bkl );  //	リスナーを登録

		s_pop.add( menuItem );

		return  menuItem;
	}
}
