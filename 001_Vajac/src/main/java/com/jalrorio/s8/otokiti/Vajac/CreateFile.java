/*
 * Generates a skeleton Java source file named after a class. The file holds a header block with
 * the class name, the user's login name and the current date, then a package line derived from the
 * folder's position under SOURCE, then an empty public class with section divider comments. The
 * text is built in a StringBuilder and written in one call to IOFile.write.
 */
package com.jalrorio.s8.otokiti.Vajac;

public class CreateFile {
//	プロパティ
	private static final	String	s_line_sep	= System.getProperty( "line.separator" );
	private static final	String	s_user		= System.getProperty( "user.name" );
	private static final	String	s_src		= Vajac.getValue( "SOURCE" );

//	公開メソッド
	//	　新規ファイルの作成
	public static void createNewFile( String s_fname, String s_cpath ){
		String		s_fpath		= s_cpath+Vajac.FILE_SEP+s_fname+".java";
		StringBuilder	s_sb= new StringBuilder();
	
		s_sb.append( "/*********************************************************************" + s_line_sep );
		s_sb.append( "/PROG\t\t= " + s_fname + s_line_sep );
		s_sb.append( "/COMMENT\t= " + s_line_sep );
		s_sb.append( "/AUTH\t\t= " + s_user + s_line_sep );
		s_sb.append( "/DATE\t\t= " + SubProc.date() + s_line_sep );
		s_sb.append( "/UPDATE\t\t= " + s_line_sep );
		s_sb.append( "*********************************************************************/" + s_line_sep );
		s_sb.append( s_line_sep );

		// Files placed directly in SOURCE get no package line; otherwise s_cpath must start with
		// SOURCE followed by one separator.
		if( !s_src.equals( s_cpath )){
			// Strips SOURCE and the separator after it: with SOURCE "src" and s_cpath
			// "src/com/app" this gives "com/app", which the next line turns into "com.app".
			String s_pkg = s_cpath.substring( s_src.length( )+1 );	// パッケージ名作成
			
			s_sb.append( "package " + s_pkg.replace( Vajac.FILE_SEP.charAt( 0 ), '.' ) + ";" + s_line_sep );
			s_sb.append( s_line_sep );
		}
		
		s_sb.append( "/**" + s_line_sep );
		s_sb.append( "*\t(タイトル)" + s_line_sep );
		s_sb.append( "*\t@version\t" + s_line_sep );
		s_sb.append( "*\t@author\t\t" + s_user + s_line_sep );
		s_sb.append( "*/" + s_line_sep );
		// s_fname must be a valid class name, since it becomes both the file name and the class
		// name.
		s_sb.append( "public class " + s_fname + " {" + s_line_sep );
		s_sb.append( s_line_sep );
		s_sb.append( "\t/*----------------------------------------------------------------" + s_line_sep );
		s_sb.append( "\t\t\tグローバル変数" + s_line_sep );
		s_sb.append( "\t----------------------------------------------------------------*/" + s_line_sep );
		s_sb.append( s_line_sep );
		s_sb.append( "\t/*----------------------------------------------------------------" + s_line_sep );
		s_sb.append( "\t\t\tプロパティ" + s_line_sep );
		s_sb.append( "\t----------------------------------------------------------------*/" + s_line_sep );
		s_sb.append( s_line_sep );
		s_sb.append( "\t/*----------------------------------------------------------------" + s_line_sep );
		s_sb.append( "\t\t\tコンストラクタ" + s_line_sep );
		s_sb.append( "\t----------------------------------------------------------------*/" + s_line_sep );
		s_sb.append( s_line_sep );
		s_sb.append( "\t/*----------------------------------------------------------------" + s_line_sep );
		s_sb.append( "\t\t\t各種処理" + s_line_sep );
		s_sb.append( "\t----------------------------------------------------------------*/" + s_line_sep );
		s_sb.append( "}" + s_line_sep );

		IOFile.write( s_fpath, s_sb.toString() );
	}
}
