/*
 * Builds a javac command line from the SOURCE, TARGET, CLASSPATH and JAVAC settings plus the
 * caller's arguments, runs the in-process compiler and writes its messages to the log file
 * Vajac.LOG_NAME. start returns the compiler's status, or EXCEPT_ERR when the compiler class
 * cannot be loaded or any step throws.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Compile {
//	定数定義
	public static final int COMP_OK		= 0;
	public static final int COMP_ERR	= 1;
	public static final int EXCEPT_ERR	= 99;

//	プロパティ
	private static final String	s_source	= Vajac.getValue( "SOURCE" );
	private static final String	s_target	= Vajac.getValue( "TARGET" );
	private static final String	s_classpath	= Vajac.getValue( "CLASSPATH" );
	private static final String	s_javac		= Vajac.getValue( "JAVAC" );

//	公開メソッド
	//	コンパイル開始
	public static int start( String[] args, boolean deb ){
		String	s_procName	= "Compile.start( String[] , String )";
		int		s_rtn;
		
		ArrayList <String>	s_args	= new ArrayList <String> ();
		
		PrintWriter				 out		= null;

		// Extra options in JAVAC are split on whitespace and placed ahead of the generated
		// options.
		if( !SubProc.isEmpty( s_javac )){
			StringTokenizer st	= new StringTokenizer( s_javac );
			while( st.hasMoreTokens() ){
				s_args.add( st.nextToken() );
			}
		}
		
		if ( deb )	s_args.add( "-verbose" );
		s_args.add( "-sourcepath" );
		s_args.add( s_source );
		if( !SubProc.isEmpty( s_classpath )){
			s_args.add( "-classpath" );
			// Settings use ';' as separator, so "a.jar;lib" becomes "a.jar:lib" on a platform
			// whose separator is ':'.
			s_args.add( s_classpath.replace( ';', java.io.File.pathSeparatorChar ) );	
		}
		s_args.add( "-d" );
		s_args.add( s_target );

		for( int i=0; args.length > i; i++ ){
			s_args.add ( args[i] );
		}
		String argss[] = SubProc.toArray( s_args );
		
		try{
			// Probes for the compiler class first, so a missing one gives a warning instead of a
			// generic error.
			Class.forName( "com.sun.tools.javac.Main" );
			out = new PrintWriter(
						new BufferedWriter(
							new FileWriter(
								Vajac.LOG_NAME )));

			s_rtn = com.sun.tools.javac.Main.compile( argss, out );
		}
		catch( ClassNotFoundException e ){
			SubProc.showError( "tools.jarが見つかりません。", SubProc.WARNING_CODE );
			s_rtn = Compile.EXCEPT_ERR;
		}
		catch( Exception e ){
			SubProc.showError( s_procName, e, SubProc.ERROR_CODE );
			s_rtn = Compile.EXCEPT_ERR;
		}
		finally{
			try{
				if( out != null ){
					out.close();	out = null;
				}
			}
			catch( Exception e ){
				SubProc.showError( s_procName, e, SubProc.ERROR_CODE );
				s_rtn = Compile.EXCEPT_ERR;
			}
		}
		return( s_rtn );
	}
}
