/*
 * Reads and writes XML properties files through java.util.Properties. Reading returns one value
 * per requested key. Writing always saves the full Vajac.getINI_KEY set, starting from the values
 * Vajac holds in memory and overlaying the given keys. Every failure is reported with ERROR_CODE,
 * which ends the program after the dialog.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropBase
{
	public static String getValue( String s_file , String s_key )
	{
		// Wraps the array form and returns its only element.
		return getValue( s_file , new String[]{ s_key } )[0];
	}
	
	public static String[] getValue( String s_file , String[] s_key )
	{
		String s_proc = "PropBase.getValue( String , String[] )";
		// The result is created before reading, so a key the file lacks stays null in its slot.
		String[] s_res = new String[s_key.length];
		FileInputStream fi_fi = null;
		
		try
		{
			fi_fi = new FileInputStream( s_file );
			Properties p_p = new Properties();
			p_p.loadFromXML( fi_fi );
			for( int i = 0 ; s_key.length > i ; i++ )
			{
				s_res[i] = p_p.getProperty( s_key[i] );
			}
		}
		catch( FileNotFoundException e )
		{
			// ERROR_CODE makes showError exit the process, so the return below runs only after a
			// successful read.
			SubProc.showError( s_file + "ファイルが見つかりません。" , SubProc.ERROR_CODE );
		}
		catch( Exception e )
		{
			SubProc.showError( s_proc , e , SubProc.ERROR_CODE );
		}
		finally
		{
			try
			{
				if( fi_fi != null )
				{
					fi_fi.close();
					fi_fi = null;
				}
			}
			catch( Exception e )
			{
				SubProc.showError( s_proc , e , SubProc.ERROR_CODE );
			}
		}
		
		return s_res;
	}
	
	public static void setValue( String s_file , String s_key , String s_data )
	{
		setValue( s_file , new String[]{ s_key } , new String[]{ s_data } );
	}
	
	public static void setValue( String s_file , String[] s_key , String[] s_data )
	{
		String s_proc = "PropBase.setValue( String , String[][] )";
		FileOutputStream fos_fos = null;
		
		// The written file always holds the INI_KEY keys. Any passed key outside that set is
		// dropped.
		String[] s_key_ = Vajac.getINI_KEY();
		String[] s_data_ = {};
		//iniファイルが存在する場合、iniファイルに書き込まれている情報を取り込む
		if( SubProc.isExists( Vajac.INI_NAME ) )
		{
			// Existing values come from Vajac's in-memory table, which main fills at startup. The
			// file itself is not reread.
			s_data_ = Vajac.getValue( Vajac.getINI_KEY() );
		}
		else//新規作成
		{
			s_data_ = new String[s_key_.length];
		}
		//引数で渡されたデータを仮データへ
		for( int i = 0 ; s_key_.length > i ; i++ )
			for( int ii = 0 ; s_key.length > ii ; ii++ )
			{
				// A matching key overwrites just its slot. Keys {TARGET} with data {bin} replace
				// slot 1 and leave the other slots as they were.
				if( s_key_[i].equals( s_key[ii] ) )
				{
					s_data_[i] = s_data[ii];
				}
			}
		
		try
		{
			fos_fos = new FileOutputStream( s_file );
			Properties p_p = new Properties();
			for( int i = 0 ; s_data_.length > i ; i++ )
			{
				p_p.setProperty( s_key_[i] , s_data_[i] );
			}
			// The application name is stored as the comment of the XML file.
			p_p.storeToXML( fos_fos , Vajac.APPLICATION );
		}
		catch( FileNotFoundException e )
		{
			SubProc.showError( s_file + "ファイルが見つかりません。" , SubProc.ERROR_CODE );
		}
		catch( Exception e )
		{
			SubProc.showError( s_proc , e , SubProc.ERROR_CODE );
		}
		finally
		{
			try
			{
				if( fos_fos != null )
				{
					fos_fos.close();
					fos_fos = null;
				}
			}
			catch( Exception e )
			{
				SubProc.showError( s_proc , e , SubProc.ERROR_CODE );
			}
		}
	}
}
