/*
 * Static helpers shared by the other classes: message dialogs at three severity levels, launching
 * external commands, listing the files of a tree-selected folder, checks for existence and
 * emptiness, date and time strings, and conversion of lists to arrays. showError with ERROR_CODE
 * ends the program once the dialog is closed, so a caller that passes it never continues.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class SubProc
{
	/**
	 * These codes choose the dialog icon and title in showError. ERROR_CODE also terminates the
	 * process.
	 */
	public static final int INFO_CODE = 0;		//情報
	public static final int WARNING_CODE = 1;	//警告
	public static final int ERROR_CODE = 2;		//エラー
	
	/**
	 * 日付を取得する
	 * 
	 * @return 日付の文字列を返す
	 */
	public static String date()
	{
		return DateFormat.getDateInstance().format( Calendar.getInstance().getTime() );
	}
	public static String date( String s_type )
	{
		// Identical to time(String): the argument is a SimpleDateFormat pattern applied to the
		// current moment.
		return SubProc.time( s_type );
	}

	/**
	 * 外部コマンドを実行する。
	 * 
	 * @param s_cmd 外部コマンド実行時に使用されるコマンド
	 */
	public static void exec( String... s_cmd )
	{
		ArrayList<String> list = new ArrayList<String>( s_cmd.length );
		for( int i = 0 ; s_cmd.length > i ; i++ )
		{
			list.add( s_cmd[i] );
		}
		// The arguments are copied into a list, so both overloads launch processes the same way.
		SubProc.exec( list );
	}
	public static void exec( List<String> list )
	{
		try
		{
			ProcessBuilder pb = new ProcessBuilder( list );
			pb.environment();
			// start launches the process and returns at once. It neither waits for the process nor
			// reads its output.
			pb.start();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// A launch failure is only a warning, so the caller carries on.
			SubProc.showError( e , SubProc.WARNING_CODE );
		}
	}

	/**
	 * ファイルリストを取得する
	 * @return ファイルリストを返す
	 */
	public static Vector<String> getList( String s_path )
	{
		// A null path, which means no tree selection, gives null rather than an empty vector.
		if( s_path == null )
			return null;

		Vector<String> vec_list = new Vector();
		// Names are kept in listFiles order after FileFilterEx filtering. MainForm's SELECT NEW
		// depends on that order when it turns positions back into list indices.
		File[] f_path = new File( s_path ).listFiles( new FileFilterEx() );
		for( int i = 0 ; f_path.length > i ; i++ )
			vec_list.add( f_path[i].getName() );
		return vec_list;
	}

	/**
	 * 絶対パスを生成して返す
	 * 
	 * @param tp TreePath
	 * @return 絶対パス
	 */
	public static String getPath( TreePath tp )
	{
		if( tp == null )
			return null;
		
		// Each node's text is followed by a separator, and the last separator is then removed:
		// nodes root, src, pkg give root\src\pkg.
		StringBuilder sb = new StringBuilder();
		Object[] obj_path = tp.getPath();
		for( int i = 0 ; obj_path.length > i ; i++ )
			sb.append( obj_path[i] + Vajac.FILE_SEP );
		sb.deleteCharAt( sb.length() - 1 );
		
		return sb.toString();
	}

	/**
	 * 文字列の存在チェックと同時に空白の場合は「true」を返す
	 * 
	 * @param s_data 文字列
	 * @return 文字列がnullか ” であれば true を返し、そうでないなら false を返す
	 */
	public static boolean isEmpty( String s_data )
	{
		// Only null and the zero-length string count as empty. Whitespace such as " " does not.
		if( s_data == null )
			return true;
		else if( s_data.equals( "" ) )
			return true;
		else
			return false;
	}
	/**
	 * 配列の存在チェックと同時に空白の場合は「true」を返す
	 * 
	 * @param s_data 文字列配列
	 * @return 配列がnullか、要素数が０であれば true を返し、そうでないなら false を返す
	 */
	public static boolean isEmpty( String[] s_data )
	{
		if( s_data == null )
			return true;
		else if( s_data.length == 0 )
			return true;
		else
			return false;
	}

	/**
	 * 指定されたファイルが存在するかどうかチェックする。引数として渡すファイルが複数の場合はデリミタ( ; )を打てば良い。
	 * 
	 * @param s_file ';'区切りはファイルまたはフォルダ名
	 * @return 指定されたファイルが既に存在する場合は true を返し、そうでないなら false を返す。
	 */
	public static boolean isExists( String s_file )
	{
		// The result is true only when every ';'-separated part exists. "a;b" with b missing gives
		// false and stops at the first missing part.
		boolean ba_ret = true;
		String[] s_tmp = s_file.split( ";" );
		for( int i = 0 ; s_tmp.length > i ; i++ )
		{
			File f_file = new File( s_tmp[i] );
			if( ! f_file.exists() )
			{
				ba_ret =  false;
				break;
			}
		}
		return ba_ret;
	}

	/**
	 * nullか""文字だった場合にデフォルト値を返す
	 */
	public static String setDefault( String s_data , String s_def )
	{
		if( SubProc.isEmpty( s_data ) )
			return s_def;
		else
			return s_data;
	}

	/**
	 * ErrorMessageを表示
	 * 
	 * @param e Exception
	 * @param n_error_code エラーコード
	 */
	public static void showError( Exception e , int n_error_code )
	{
		// toString gives the exception class name followed by its message.
		SubProc.showError( null , e.toString() , n_error_code );
	}
	/**
	 * ErrorMessageを表示
	 * 
	 * @param s_msg エラーメッセージ
	 * @param n_error_code エラーコード
	 */
	public static void showError( String s_msg , int n_error_code )
	{
		SubProc.showError( null , s_msg , n_error_code );
	}
	/**
	 * ErrorMessageを表示
	 * 
	 * @param s_title エラーメッセージタイトル
	 * @param e Exception
	 * @param n_error_code エラーコード
	 */
	public static void showError( String s_title , Exception e , int n_error_code )
	{
		SubProc.showError( s_title , e.toString() , n_error_code );
	}
	public static void showError( String s_index , String s_error , int n_error_code )
	{
		String s_msg = null;
		// A non-null title becomes the first line of the message, with the error text below it.
		if( s_index == null )
			s_msg = s_error;
		else
			s_msg = s_index + "\n" + s_error;
		// A code other than the three constants shows nothing.
		switch( n_error_code )
		{
			//情報
			case SubProc.INFO_CODE:
				JOptionPane.showMessageDialog(
					null ,
					s_msg ,
					"INFO" ,
					JOptionPane.INFORMATION_MESSAGE
				);
			break;
			
			//警告
			case SubProc.WARNING_CODE:
				JOptionPane.showMessageDialog(
					null ,
					s_msg ,
					"WARNING" ,
					JOptionPane.WARNING_MESSAGE
				);
			break;
			
			//エラー
			case SubProc.ERROR_CODE:
				JOptionPane.showMessageDialog(
					null ,
					s_msg ,
					"ERROR" ,
					JOptionPane.ERROR_MESSAGE
				);
				// showMessageDialog is modal, so the exit happens only after the user dismisses
				// the error.
				System.exit( 1 );
			break;
		}
	}

	/**
	 * 時間を取得する。
	 * 
	 * @return 時間の文字列を返す
	 */
	public static String time()
	{
		return DateFormat.getTimeInstance().format( Calendar.getInstance().getTime() );
	}
	public static String time( String s_type )
	{
		// An invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat( s_type );
		return sdf.format( Calendar.getInstance().getTime() );
	}

	/**
	 * ミリ秒を取得する
	 * 
	 * @return ミリ秒
	 */
	public static String timeMillis()
	{
		// Milliseconds since the epoch, as a decimal string.
		return new Long( Calendar.getInstance().getTimeInMillis() ).toString();
	}
	
	/**
	 * Vector=>String[]に変換して返す。
	 * 
	 * @param obj_vec 変換するVector
	 * @return 変換されたString配列
	 */
	public static String[] toArray( Vector<String> obj_vec )
	{
		// A null vector throws inside the try and gives null back, so null in means null out.
		String[] s_data = null;
		try
		{
			s_data = new String[obj_vec.size()];
			for( int i = 0 ; s_data.length > i ; i++ )
				s_data[i] = obj_vec.get( i );
		}
		catch( Exception e )
		{
			s_data = null;
		}
		return s_data;
	}

	/**
	 * ArrayList=>String[]に変換して返す。
	 * 
	 * @param objList 変換するArrayList
	 * @return 変換された文字列配列
	 */
	public static String[] toArray( ArrayList<String> objList )
	{
		String[] s_data = null;
		try
		{
			s_data = new String[objList.size()];
			for( int i = 0 ; s_data.length > i ; i++ )
				s_data[i] = objList.get( i );
		}
		catch( Exception e )
		{
			s_data = null;
		}
		return s_data;
	}
}
