/*
 * Settings dialog for the five values SOURCE, TARGET, CLASSPATH, JAVAC and MANUAL, stored in the
 * ini file Vajac.INI_NAME. showForm loads the stored values into the text fields through setInit
 * and shows the dialog, and the browse buttons fill fields from file choosers. The 設定 button
 * validates with chkProperties and, when that passes, saves every field through setProperties and
 * hides the dialog, while 取消 just hides it. The fields map by position to the Vajac.getINI_KEY()
 * entries 0 to 4, so the key order and the field order must match.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateCustomForm extends JDialog implements ActionListener	{
//	定数定義
	private static final	long	serialVersionUID =	3487495895819393L;

//	プロパティ
	private static final	String	APP_PATH	= System.getProperty( "user.dir" );

//	コンポーネント
	private	JButton		s_btn1;
	private	JButton		s_btn2;
	private	JButton		s_btn3;
	private	JButton		s_btn4;
	private	JButton		s_btn5;
	private	JButton		s_btn6;

	/**
	 * Fields 1 to 5 hold SOURCE, TARGET, CLASSPATH, JAVAC and MANUAL, in that order.
	 */
	private	JTextField	s_jtf1;
	private	JTextField	s_jtf2;
	private	JTextField	s_jtf3;
	private	JTextField	s_jtf4;
	private	JTextField	s_jtf5;

//	コンストラクタ
	public CreateCustomForm( Frame s_frm, String s_title, boolean s_mod ){
		super( s_frm, s_title, s_mod );

		JLabel			s_jl1;
		JLabel			s_jl2;
		JLabel			s_jl3;
		JLabel			s_jl4;
		JLabel			s_jl5;
		JLabel			s_jl6;

		JPanel			s_jpf;
		JPanel			s_jpb;
		JPanel			s_jpa;

		//	コンポーネント生成
		s_jpf	= new JPanel();
		s_jpb	= new JPanel();
		s_jpa	= new JPanel();

		s_jl1	= new JLabel( "SOURCE(※)：" );
		s_jl2	= new JLabel( "TARGET(※)：" );
		s_jl3	= new JLabel( "CLASSPATH：" );
		s_jl4	= new JLabel( "JAVAC：" );
		s_jl5	= new JLabel( "MANUAL：" );
		// Blank filler that takes the third cell of the JAVAC row, which has no browse button, so
		// the grid keeps three columns.
		s_jl6	= new JLabel( " " );

		s_jtf1	= new JTextField( 30 );
		s_jtf2	= new JTextField( 30 );
		s_jtf3	= new JTextField( 30 );
		s_jtf4	= new JTextField( 30 );
		s_jtf5	= new JTextField( 30 );

		s_btn1	= new JButton( "参照" );
		s_btn1.addActionListener( this );
		s_btn2	= new JButton( "参照" );
		s_btn2.addActionListener( this );
		s_btn3	= new JButton( "参照" );
		s_btn3.addActionListener( this );
		s_btn4	= new JButton( "参照" );
		s_btn4.addActionListener( this );
		s_btn5	= new JButton( "設定" );
		s_btn5.addActionListener( this );
		s_btn6	= new JButton( "取消" );
		s_btn6.addActionListener( this );

		// One constraints object is reused because GridBagLayout keeps its own copy on each
		// setConstraints call. In each row the label spans one cell, RELATIVE makes the field the
		// next-to-last cell, and REMAINDER ends the row with the button or filler.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth	= 1;
		layout.setConstraints( s_jl1, constraints );
		constraints.gridwidth	= GridBagConstraints.RELATIVE;
		layout.setConstraints( s_jtf1, constraints );
		constraints.gridwidth	= GridBagConstraints.REMAINDER;
		layout.setConstraints( s_btn1, constraints );
		constraints.gridwidth	= 1;
		layout.setConstraints( s_jl2, constraints );
		constraints.gridwidth	= GridBagConstraints.RELATIVE;
		layout.setConstraints( s_jtf2, constraints );
		constraints.gridwidth	= GridBagConstraints.REMAINDER;
		layout.setConstraints( s_btn2, constraints );
		constraints.gridwidth	= 1;
		layout.setConstraints( s_jl3, constraints );
		constraints.gridwidth	= GridBagConstraints.RELATIVE;
		layout.setConstraints( s_jtf3, constraints );
		constraints.gridwidth	= GridBagConstraints.REMAINDER;
		layout.setConstraints( s_btn3, constraints );
		constraints.gridwidth	= 1;
		layout.setConstraints( s_jl4, constraints );
		constraints.gridwidth	= GridBagConstraints.RELATIVE;
		layout.setConstraints( s_jtf4, constraints );
		constraints.gridwidth	= GridBagConstraints.REMAINDER;
		layout.setConstraints( s_jl6, constraints );
		constraints.gridwidth	= 1;
		layout.setConstraints( s_jl5, constraints );
		constraints.gridwidth	= GridBagConstraints.RELATIVE;
		layout.setConstraints( s_jtf5, constraints );
		constraints.gridwidth	= GridBagConstraints.REMAINDER;
		layout.setConstraints( s_btn4, constraints );

		// Components are added in the same row order as their constraints so that each row reads
		// label, field, button.
		s_jpf.setLayout( layout );
		s_jpf.add( s_jl1 );
		s_jpf.add( s_jtf1 );
		s_jpf.add( s_btn1 );
		s_jpf.add( s_jl2 );
		s_jpf.add( s_jtf2 );
		s_jpf.add( s_btn2 );
		s_jpf.add( s_jl3 );
		s_jpf.add( s_jtf3 );
		s_jpf.add( s_btn3 );
		s_jpf.add( s_jl4 );
		s_jpf.add( s_jtf4 );
		s_jpf.add( s_jl6 );
		s_jpf.add( s_jl5 );
		s_jpf.add( s_jtf5 );
		s_jpf.add( s_btn4 );

		s_jpb.setLayout( new GridLayout( 1, 2 ));
		s_jpb.add( s_btn5 );
		s_jpb.add( s_btn6 );

		s_jpa.setLayout( new BorderLayout() );
		s_jpa.add( s_jpf, BorderLayout.CENTER );
		s_jpa.add( s_jpb, BorderLayout.SOUTH );

		this.setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
		this.getContentPane().add( s_jpa );
		this.setResizable( false );
	}

//	リスナーメソッド
	public void actionPerformed( ActionEvent e ){
		Object o = e.getSource();	//イベントが発生したコンポーネントの取得

		if( o.equals( s_btn1 )){
			JFileChooser		s_fc	= new JFileChooser();

			// SOURCE takes a single directory; the TARGET chooser below uses the same setup.
			s_fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
			s_fc.setMultiSelectionEnabled( false );
			s_fc.setCurrentDirectory( new File( APP_PATH ));

			if( s_fc.showOpenDialog( this )== JFileChooser.APPROVE_OPTION ){
				s_jtf1.setText(( s_fc.getSelectedFile() ).toString() );
			}
		}
		if( o.equals( s_btn2 )){
			JFileChooser		s_fc	= new JFileChooser();

			s_fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
			s_fc.setMultiSelectionEnabled( false );
			s_fc.setCurrentDirectory( new File( APP_PATH ));

			if( s_fc.showOpenDialog( this )== JFileChooser.APPROVE_OPTION ){
				s_jtf2.setText(( s_fc.getSelectedFile() ).toString() );
			}
		}
		if( o.equals( s_btn3 )){
			JFileChooser		s_fc	= new JFileChooser();

			// CLASSPATH allows several files or folders at once.
			s_fc.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
			s_fc.setMultiSelectionEnabled( true );
			s_fc.setCurrentDirectory( new File( APP_PATH ));

			if( s_fc.showOpenDialog( this )== JFileChooser.APPROVE_OPTION ){
				File[] s_fa = s_fc.getSelectedFiles();
				StringBuilder s_sb = new StringBuilder();

				// Each entry is followed by ';', so choosing A and B yields "A;B;" with a trailing
				// separator; Compile later turns ';' into the platform separator.
				for( int i=0; s_fa.length>i; i++ ){
					s_sb.append( s_fa[i].toString() + ";" );
				}
				s_jtf3.setText( s_sb.toString() );
			}
		}
		if( o.equals( s_btn4 )){
			JFileChooser		s_fc	= new JFileChooser();

			// MANUAL takes one file; this fourth browse button fills field 5 because the JAVAC row
			// has no button.
			s_fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
			s_fc.setMultiSelectionEnabled( false );
			s_fc.setCurrentDirectory( new File( APP_PATH ));

			if( s_fc.showOpenDialog( this )== JFileChooser.APPROVE_OPTION ){
				s_jtf5.setText(( s_fc.getSelectedFile() ).toString() );
			}
		}
		if( o.equals( s_btn5 )){
			// chkProperties returns false when every check passes, so settings are saved and the
			// dialog closed only then; on failure the dialog stays open for correction.
			if( !chkProperties()){
				setProperties();
				this.setVisible( false );
			}
		}
		if( o.equals( s_btn6 )){
			this.setVisible( false );
		}
	}

//	公開メソッド
	//	フォーム表示
	public void showForm( Frame s_frm ){
		Point			s_loc		= null;
		Dimension		s_frm_siz	= null;
		Dimension		s_dlg_siz	= null;

		pack();

		// A null frame skips centering and leaves the dialog at its current position.
		if( s_frm != null ){
			//		フレームの中央位置設定
			s_loc		= s_frm.getLocationOnScreen();
			s_frm_siz	= s_frm.getSize();
			s_dlg_siz	= this.getSize();

			this.setLocation( s_loc.x+(( s_frm_siz.width-s_dlg_siz.width )/2 ),
							s_loc.y+(( s_frm_siz.height-s_dlg_siz.height )/2 ));
		}
		//	iniファイルの項目を表示
		setInit();

		//	再表示
		this.setVisible( true );
	}

//	内部メソッド
	//	iniファイルの項目を表示
	private void setInit(){
		// Field n receives the value stored under key n of getINI_KEY(), for n from 0 to 4.
		if ( SubProc.isExists( Vajac.INI_NAME )){
			s_jtf1.setText ( PropBase.getValue( Vajac.INI_NAME, Vajac.getINI_KEY()[0] ));
			s_jtf2.setText ( PropBase.getValue( Vajac.INI_NAME, Vajac.getINI_KEY()[1] ));
			s_jtf3.setText ( PropBase.getValue( Vajac.INI_NAME, Vajac.getINI_KEY()[2] ));
			s_jtf4.setText ( PropBase.getValue( Vajac.INI_NAME, Vajac.getINI_KEY()[3] ));
			s_jtf5.setText ( PropBase.getValue( Vajac.INI_NAME, Vajac.getINI_KEY()[4] ));
		}
	}
	//	各項目チェック 設定
	private boolean chkProperties( ){
		boolean s_rtn = true;
		String  s_procName  = "CreateCustomForm.chkProperties()";
		
		String	s_sour, s_targ, s_clpa, s_mnul;
		
		try {
			s_sour = s_jtf1.getText();
			s_targ = s_jtf2.getText();
			s_clpa = s_jtf3.getText();
			s_mnul = s_jtf5.getText();
			
			if ( SubProc.isEmpty( s_sour )){
				SubProc.showError( "”SOURCE”は必須項目です。", SubProc.WARNING_CODE );
			}
			else if ( SubProc.isEmpty( s_targ )){
				SubProc.showError( "”TARGET”は必須項目です。", SubProc.WARNING_CODE );
			}
			else if ( !SubProc.isExists( s_sour ) && !SubProc.isEmpty( s_sour )){
				SubProc.showError( "”SOURCE”の値が無効です。", SubProc.WARNING_CODE );
			}
			else if ( !SubProc.isExists( s_targ ) && !SubProc.isEmpty( s_targ )){
				SubProc.showError( "”TARGET”の値が無効です。", SubProc.WARNING_CODE );
			}
			else if ( !SubProc.isExists( s_clpa ) && !SubProc.isEmpty( s_clpa ) ){
				SubProc.showError( "”CLASSPATH”の値が無効です。", SubProc.WARNING_CODE );
			}
			else if ( !SubProc.isExists( s_mnul ) && !SubProc.isEmpty( s_mnul )){
				SubProc.showError( "”MANUAL”の値が無効です。", SubProc.WARNING_CODE );
			}
			else	s_rtn = false;
		}
		catch( Exception e ){
			SubProc.showError( s_procName, e, SubProc.ERROR_CODE );
		}
		return( s_rtn );
	}
	//	属性データの設定
	private void setProperties(){
		// The array order must match getINI_KEY(); all five values are written, including empty
		// ones.
		String[]	s_set = { s_jtf1.getText()
							, s_jtf2.getText()
							, s_jtf3.getText()
							, s_jtf4.getText()
							, s_jtf5.getText() };

		PropBase.setValue( Vajac.INI_NAME, Vajac.getINI_KEY(), s_set );
	   // Compile and CreateFile read these settings into static fields once, so new values take
	   // effect only after a restart.
	   SubProc.showError( "設定されました。\n再起動後に有効になります。", SubProc.INFO_CODE );
	}
}
