/*
 * Accepts only regular files whose path ends with ".java", case-sensitively, so "A.JAVA" and
 * directories are rejected.
 */
package com.jalrorio.s8.otokiti.Vajac;

import java.io.File;
import java.io.FileFilter;

public class FileFilterEx implements FileFilter {
//	公開メソッド
	//	ファイルの拡張子が .java 以外のファイルは検索しない
	@Override
	public boolean accept( File s_File ){
		if( s_File.isFile() && s_File.toString().endsWith( ".java" )){
			return( true );
		}
		else return( false );	// 検索から除外される
	}
}
