/*
 * Writes a string to the file at a path through a FileChannel, replacing anything already there.
 * Failures are shown as a warning dialog through SubProc and are not rethrown.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class IOFile
{
	public static void write( String s_path , String s_input )
	{
		String s_proc = "WriteFile.WriteFile( String , String )";

		FileOutputStream fos_out = null;
		FileChannel fc_fc = null;
		
		try
		{
			fos_out = new FileOutputStream( s_path );
			fc_fc = fos_out.getChannel();
			// The bytes come from the platform default charset, because getBytes is called without
			// one.
			ByteBuffer bb_bb = ByteBuffer.wrap( s_input.getBytes() );
			fc_fc.write( bb_bb );
		}
		catch( Exception e )
		{
			SubProc.showError( s_proc , e , SubProc.WARNING_CODE );
		}
		finally
		{
			try
			{
				if( fc_fc != null )
				{
					fc_fc.close();
					fc_fc = null;
				}
				if( fos_out != null )
				{
					fos_out.close();
					fos_out = null;
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}
}
