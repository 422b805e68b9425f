/*
 * Program entry point and global settings store. main checks the settings file. When it is missing
 * or all its values are empty, main shows the settings dialog and exits. Otherwise it loads the
 * INI_KEY values into a static Hashtable and builds MainForm on the event dispatch thread. Other
 * classes then read settings through getValue, and PropBase.setValue reads this table when it
 * saves the file.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.util.Hashtable;

import javax.swing.SwingUtilities;

public class Vajac
{
	public static final String APPLICATION = "Vajac";			//アプリケーション名
	public static final String VERSION = "0.8.1";				//バージョン情報
	public static final String AUTHOR = "山田太郎";
	public static final String URL = "http://author.example/";
	public static final String INI_NAME = "vajac.properties";	//環境設定ファイル
	public static final String LOG_NAME = "vajac.log";			//ログファイル名
	public static final String URL_NAME = "Segmentation fault!!.url";
	public static final String FILE_SEP =						//ファイルセパレータ
		System.getProperty( "file.separator" );
	
	/**
	 * The order of these keys sets the slot positions in the value arrays that PropBase and this
	 * class exchange.
	 */
	private static final String[] INI_KEY =
	{
		"SOURCE",
		"TARGET",
		"CLASSPATH",
		"JAVAC",
		"MANUAL"
	};
	private static Hashtable<String , String> s_htable;
	
	static
	{
		s_htable = new Hashtable<String , String>();
	}

	public static void setValue( String s_key , String s_value )
	{
		setValue( new String[]{ s_key } , new String[]{ s_value } );
	}
	public static void setValue( String[] s_key , String[] s_value )
	{
		for( int i = 0 ; s_key.length > i ; i++ )
		{
			// Hashtable.put throws NullPointerException for a null value, so a key absent from the
			// settings file makes this fail. In main that exception ends the program through
			// showError.
			s_htable.put( s_key[i] , s_value[i] );
		}
	}
	
	public static String[] getINI_KEY()
	{
		// The same array object is returned on every call.
		return INI_KEY;
	}
	
	public static void main( String[] args )
	{
		String s_proc = "Vajac.main( String[] )";
		try
		{
			//環境設定がされていない場合は初期化を行う。
			if( isInit() )
			{
				CreateCustomForm ccf = new CreateCustomForm( null , "環境設定" , true );
				ccf.showForm( null );
				// The process exits once showForm returns, so the main window opens only on a
				// later start.
				System.exit( 0 );
			}
			else
			{
				String[] s_ini = PropBase.getValue( INI_NAME , INI_KEY );
				setValue( INI_KEY , s_ini );
				// The window is built on the event dispatch thread, as Swing requires.
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
 							new MainForm().showForm();
						}
					}
				);
			}
		}
		catch( Exception e )
		{
			SubProc.showError( s_proc , e , SubProc.ERROR_CODE );
		}
	}

	public static String getValue( String s_key )
	{
		// A key that is not in the table gives null.
		return getValue( new String[]{ s_key } )[0];
	}

	public static String[] getValue( String[] s_key )
	{
		String[] s_value = new String[s_key.length];
		
		for( int i = 0 ; s_value.length > i ; i++ )
		{
			s_value[i] = s_htable.get( s_key[i] );
		}
		return s_value;
	}

	private static boolean isInit()
	{
		boolean result;
		if( SubProc.isExists( Vajac.INI_NAME ) )
		{
			String[] s_ini = PropBase.getValue( Vajac.INI_NAME , Vajac.getINI_KEY() );
			//すべての値が空の場合のみ初期化が必要
			result = true;
			for( int i = 0 ; s_ini.length > i ; i++ )
			{
				if( ! SubProc.isEmpty( s_ini[i] ) )
				{
					result = false;
					break;
				}
			}
		}
		else
			result = true;

		return result;
	}
}
