package com.jalrorio.s8.otokiti.Vajac;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateAbout extends JDialog implements ActionListener {
//	定数定義
	private static final long serialVersionUID = 3487495895819393L;

//	コンポーネント
	private JButton		s_btn;

//	コンストラクタ
	public CreateAbout( Frame s_frm, String s_title, boolean s_mod ){
		super( s_frm, s_title, s_mod );
		
		JLabel			s_jl1;
		JLabel			s_jl2;
		JLabel			s_jl3;

		JPanel			s_jp1;
		JPanel			s_jp2;
		JPanel			s_jp3;
		
		String	s_txt_1		= "　" + Vajac.APPLICATION + " " + Vajac.VERSION;
		String	s_txt_2		= "　Copyright(C) " + Vajac.AUTHOR + " All right reserver.";

		//　コンポーネント生成
		s_jl1	= new JLabel( s_txt_1 );
		s_jl2	= new JLabel( s_txt_2 );
		s_jl3	= new JLabel( " " );
		
		s_btn	= new JButton( "http://vajac.example/" );
		s_btn.addActionListener( this );

		s_jp1	= new JPanel();
		s_jp2	= new JPanel();
		s_jp3	= new JPanel();

		// コンポーネントのレイアウト
		s_jp1.setLayout( new BoxLayout( s_jp1, BoxLayout.Y_AXIS ));
		s_jp1.add( s_jl1 );
		s_jp1.add( s_jl2 );
		s_jp1.add( s_jl3 );

		s_jp2.setLayout( new BorderLayout() );
		s_jp2.add( s_jp1, BorderLayout.CENTER );
		s_jp2.add( s_btn, BorderLayout.SOUTH );
		
		s_jp3.setLayout( new BorderLayout() );
		s_jp3.add( new JLabel( " " ), BorderLayout.NORTH );
		s_jp3.add( new JLabel( " " ), BorderLayout.SOUTH );
		s_jp3.add( new JLabel( " " ), BorderLayout.WEST );
		s_jp3.add( new JLabel( " " ), BorderLayout.EAST );
		s_jp3.add( s_jp2, BorderLayout.CENTER );

		// Hiding rather than disposing lets the same dialog be shown again by showForm.
		this.setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
		this.getContentPane().add( s_jp3 );
		this.setResizable( false );
	}

//	リスナーメソッド
	public void actionPerformed( ActionEvent e ){
		Object o = e.getSource();	//イベントが発生したコンポーネントの取得

		if( o.equals( s_btn )){
			// Passes "help" plus the file separator plus URL_NAME to CMD /C as the command to run.
			SubProc.exec( "CMD", "/C", "help" + Vajac.FILE_SEP + Vajac.URL_NAME );
			
			setVisible( false );
		}
	}

//	公開メソッド
	//	フォーム表示
	public void showForm( Frame s_frm ){
		Point	s_loc;
		Dimension	s_frm_siz;
		Dimension	s_dlg_siz;

		// pack must run first so that getSize returns the dialog's real size for centering.
		pack();
//		フレームの中央位置設定
		s_loc		= s_frm.getLocationOnScreen();
		s_frm_siz	= s_frm.getSize();
		s_dlg_siz	= this.getSize();
		
		// Each offset is half the size difference: a frame at (100,50) sized 800x600 with a
		// 300x150 dialog gives (100+250, 50+225) = (350, 275). s_frm must not be null.
		this.setLocation( s_loc.x+(( s_frm_siz.width-s_dlg_siz.width )/2 ),
						   s_loc.y+(( s_frm_siz.height-s_dlg_siz.height )/2 ));
		this.setVisible( true );
	}
}
