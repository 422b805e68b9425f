/*
 * Runs Vajac's features the way MainForm wires them, inside a temporary workspace. setUp writes
 * the sources: two classes in pkg/sub, where B depends on a library class compiled into lib, plus
 * pkg/Bad.java, which does not compile. It then stores the settings, starts a daemon thread that
 * closes every JOptionPane, and builds the form on the event thread. Each test selects a tree
 * folder and list rows through press, clicks a button, and then checks the files, the stubs.log
 * lines and the dialog messages that were recorded. messages() drains the shared list, so each
 * assertion sees only the dialogs raised since the last drain.
 */
package com.jalrorio.s8.otokiti.Vajac;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Vajac の各処理を MainForm の組み立てどおりに動かす。ダイアログは別スレッドが閉じる。
 * 作業フォルダ（vajac.properties, vajac.log, stubs.log）は target/test-work。
 */
class VajacTest {

	@TempDir
	static Path tmp;

	/**
	 * The three fields below are assigned once in setUp and read by all tests.
	 */
	static Path src;
	static Path target;
	static MainForm form;
	/** 閉じたダイアログのメッセージ */
	static final List<String> messages = new ArrayList<String>();
	/** 入力ダイアログへの入力値 */
	static volatile String input;

	@BeforeAll
	static void setUp() throws Exception {
		// src is the source root the tree shows, and target receives the compiled .class files.
		src = Files.createDirectories( tmp.resolve( "src" ) );
		target = Files.createDirectories( tmp.resolve( "classes" ) );
		Files.createDirectories( src.resolve( "pkg/sub" ) );
		Files.writeString( src.resolve( "pkg/sub/A.java" ), "package pkg.sub;\npublic class A { public static int one() { return 1; } }\n" );
		// B uses both A (same package) and dep.Dep, so it compiles only when the CLASSPATH setting
		// reaches lib.
		Files.writeString( src.resolve( "pkg/sub/B.java" ), "package pkg.sub;\npublic class B { int two = A.one() + dep.Dep.ONE; }\n" );
		//	CLASSPATH は参照ボタンと同じく「;」区切り（末尾にも「;」）
		Path lib = Files.createDirectories( tmp.resolve( "lib/dep" ) );
		Files.writeString( lib.resolve( "Dep.java" ), "package dep;\npublic class Dep { public static final int ONE = 1; }\n" );
		// Compiles Dep.java in place, which leaves lib/dep/Dep.class where the classpath entry
		// tmp/lib resolves dep.Dep; null streams mean the compiler uses System.in, out and err.
		ToolProvider.getSystemJavaCompiler().run( null, null, null, lib.resolve( "Dep.java" ).toString() );
		// The value is "<empty>;<lib>;": an existing empty folder first, then lib, then a trailing
		// separator.
		String classpath = Files.createDirectories( tmp.resolve( "empty" ) ) + ";" + tmp.resolve( "lib" ) + ";";
		// Assigning a String to an int is a compile error; the javac test relies on it to produce
		// an error log.
		Files.writeString( src.resolve( "pkg/Bad.java" ), "package pkg;\npublic class Bad { int x = \"text\"; }\n" );
		// Removing leftovers from the working folder makes the settings come only from setValue
		// below, and keeps stubLog from matching lines written by an earlier run.
		Files.deleteIfExists( Path.of( Vajac.INI_NAME ) );
		Files.deleteIfExists( Path.of( "stubs.log" ) );
		// The five values are source, target, classpath, compiler options and an empty fifth
		// entry; the settings test expects the same shape when it reads them back.
		Vajac.setValue( Vajac.getINI_KEY(), new String[]{ src.toString(), target.toString(), classpath, "-encoding UTF-8", "" } );
		// A daemon thread does not keep the JVM alive after the tests end.
		Thread closer = new Thread( VajacTest::closeDialogs );
		closer.setDaemon( true );
		closer.start();
		// invokeAndWait returns only after MainForm is fully constructed on the event thread, so
		// tests can look up its buttons right away.
		SwingUtilities.invokeAndWait( () -> form = new MainForm() );
	}

	/**
	 * 表示された JOptionPane を閉じ、メッセージを記録する（入力ダイアログには input を渡す）。
	 * 閉じるのはイベントスレッドで、前回の確認で既に表示されていたダイアログだけ。
	 * その表示イベント（JOptionPane が値を戻す）は、こちらの処理より先に処理される。
	 */
	static void closeDialogs() {
		// shown holds the dialogs seen on the previous pass, so a dialog is closed only the second
		// time it is seen, at least one 50 ms pass after it first appeared.
		List<Window> shown = new ArrayList<Window>();
		while( true ) {
			try {
				SwingUtilities.invokeAndWait( () -> {
					List<Window> showing = new ArrayList<Window>();
					for( Window w : Window.getWindows() ) {
						// A null text makes find accept any JOptionPane inside the dialog.
						JOptionPane pane = w instanceof JDialog && w.isShowing() ? find( (JDialog) w, JOptionPane.class, null ) : null;
						if( pane == null )
							continue;
						if( !shown.contains( w ) ) {
							showing.add( w );
							continue;
						}
						// The lock pairs with messages(), which the test thread uses to read and
						// clear the same list.
						synchronized( messages ) {
							messages.add( String.valueOf( pane.getMessage() ) );
						}
						if( pane.getWantsInput() ) {
							// An input dialog returns this value as its answer; it is volatile
							// because the test thread sets it before pressing a button.
							pane.setInputValue( input );
						}
						else {
							pane.setValue( JOptionPane.YES_OPTION );
						}
						// Hiding the dialog ends the modal call that showed it, so the pressed
						// button's handler can continue.
						w.setVisible( false );
					}
					// Only the dialogs first seen on this pass carry over; the ones just closed
					// drop out.
					shown.clear();
					shown.addAll( showing );
				} );
				Thread.sleep( 50 );
			}
			catch( InterruptedException e ) {
				// An interrupt ends the loop and the thread.
				return;
			}
			catch( InvocationTargetException e ) {
				// An exception thrown inside the event-thread task is rethrown here, which ends
				// the closer thread.
				throw new IllegalStateException( e.getCause() );
			}
		}
	}

	/**
	 * Depth-first search that returns the first component of the given type and, when text is
	 * non-null, with that button text; callers pass a non-null text only with a button type,
	 * because the match casts to AbstractButton. It returns null when nothing matches.
	 */
	static <T extends Component> T find( Container c, Class<T> type, String text ) {
		for( Component child : c.getComponents() ) {
			if( type.isInstance( child ) && ( text == null || text.equals( ( (AbstractButton) child ).getText() ) ) ) {
				return type.cast( child );
			}
			if( child instanceof Container ) {
				T found = find( (Container) child, type, text );
				if( found != null ) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Copies and clears the list under one lock, so no message is lost between the copy and the
	 * clear.
	 */
	static List<String> messages() {
		synchronized( messages ) {
			List<String> copy = new ArrayList<String>( messages );
			messages.clear();
			return copy;
		}
	}

	/** スタブ（CMD, Explorer）は別プロセスなので、stubs.log に text が書かれるまで待つ（30 秒まで）。 */
	static boolean stubLog( String text ) throws Exception {
		// Re-reads the whole file every 50 ms until the text appears or 30 s have passed.
		for( long end = System.currentTimeMillis() + 30000 ; System.currentTimeMillis() < end ; Thread.sleep( 50 ) ) {
			if( Files.exists( Path.of( "stubs.log" ) ) && Files.readString( Path.of( "stubs.log" ) ).contains( text ) )
				return true;
		}
		return false;
	}

	/** ツリーでフォルダを選び、一覧の index を選んでボタン（またはメニュー）を押す。 */
	static void press( String folder, int[] select, AbstractButton button ) throws Exception {
		// Walks the tree model from the root, one "/"-separated name per level; an empty folder
		// selects the root, and a name with no matching child leaves the path at its parent.
		SwingUtilities.invokeAndWait( () -> {
			TreePath path = new TreePath( CreateTree.getInstance.getModel().getRoot() );
			for( String name : folder.isEmpty() ? new String[0] : folder.split( "/" ) ) {
				Object parent = path.getLastPathComponent();
				for( int i = 0 ; CreateTree.getInstance.getModel().getChildCount( parent ) > i ; i++ ) {
					Object node = CreateTree.getInstance.getModel().getChild( parent, i );
					if( node.toString().equals( name ) )
						path = path.pathByAddingChild( node );
				}
			}
			CreateTree.getInstance.setSelectionPath( path );
			// Null leaves the list selection unchanged; the indices are applied after the tree
			// selection.
			if( select != null )
				CreateList.getInstance.setSelectedIndices( select );
		} );
		// The click is a second event-thread task, so it runs after the selection above; any modal
		// dialog it opens is closed by closeDialogs.
		SwingUtilities.invokeAndWait( button::doClick );
	}

	static AbstractButton button( String text ) {
		return find( form.getContentPane(), AbstractButton.class, text );
	}

	/**
	 * Returns the position of name in the list SubProc builds for pkg/sub, or -1 when it is
	 * absent.
	 */
	static int index( String name ) {
		return SubProc.getList( src.resolve( "pkg/sub" ).toString() ).indexOf( name );
	}

	@Test
	void settingsAreCheckedSavedAndReadBack() throws Exception {
		// A non-modal settings dialog with no owner, so showForm returns while the test keeps
		// driving its fields.
		CreateCustomForm dialog = new CreateCustomForm( null, "環境設定", false );
		List<JTextField> fields = new ArrayList<JTextField>();
		SwingUtilities.invokeAndWait( () -> {
			dialog.showForm( null );
			// collect gathers the text fields in component order, and the cases below fill the
			// first four in that order.
			collect( dialog.getContentPane(), fields );
		} );
		// The cases are: empty source, target that does not exist, classpath with a missing entry,
		// and finally all valid values with -g.
		String[][] cases = {
			{ "", target.toString(), "", "" },
			{ src.toString(), tmp.resolve( "none" ).toString(), "", "" },
			{ src.toString(), target.toString(), src + ";" + tmp.resolve( "none" ), "" },
			{ src.toString(), target.toString(), src + ";" + target + ";", "-g" },
		};
		for( String[] c : cases ) {
			SwingUtilities.invokeAndWait( () -> {
				for( int i = 0 ; c.length > i ; i++ )
					fields.get( i ).setText( c[i] );
				find( dialog.getContentPane(), AbstractButton.class, "設定" ).doClick();
			} );
		}
		// The first three cases each raise one validation message and the last raises the saved
		// message, in that order.
		assertEquals( Arrays.asList( "”SOURCE”は必須項目です。", "”TARGET”の値が無効です。", "”CLASSPATH”の値が無効です。",
				"設定されました。\n再起動後に有効になります。" ), messages() );
		// The read-back keeps the classpath's trailing ";" and the empty fifth value.
		assertArrayEquals( new String[]{ src.toString(), target.toString(), src + ";" + target + ";", "-g", "" },
				PropBase.getValue( Vajac.INI_NAME, Vajac.getINI_KEY() ) );
	}

	/**
	 * Does not descend into a JTextField, because a field's own children are not inputs.
	 */
	static void collect( Container c, List<JTextField> fields ) {
		for( Component child : c.getComponents() ) {
			if( child instanceof JTextField )
				fields.add( (JTextField) child );
			else if( child instanceof Container )
				collect( (Container) child, fields );
		}
	}

	@Test
	void newClassGetsThePackageLineOfItsFolderAndIsOpened() throws Exception {
		// The input dialog that asks for the class name receives this value.
		input = "Created";
		press( "pkg/sub", null, button( "NEW" ) );
		String text = Files.readString( src.resolve( "pkg/sub/Created.java" ) );
		assertTrue( text.contains( "package pkg.sub;" ), text );
		assertTrue( text.contains( "public class Created {" ), text );
		// CMD is a stub process, so the file being opened is checked through its log line.
		assertTrue( stubLog( "CMD: opened " + src.resolve( "pkg/sub/Created.java" ) ) );
		messages();
		// The same name again shows the name prompt and then the already-exists message.
		press( "pkg/sub", null, button( "NEW" ) );
		assertEquals( Arrays.asList( "クラス名", "Createdこのファイルは既に存在します。" ), messages() );

		// With Created.java selected, the second item of the first menu deletes the file and
		// removes it from the list.
		press( "pkg/sub", new int[]{ index( "Created.java" ) }, CreateMenu.getInstance.getMenu( 0 ).getItem( 1 ) );
		assertFalse( Files.exists( src.resolve( "pkg/sub/Created.java" ) ) );
		assertEquals( -1, index( "Created.java" ) );
		messages();
	}

	@Test
	void javacCompilesTheSelectedSourcesAndSelectNewPicksTheStaleOnes() throws Exception {
		// Compiles A and B together; B also needs the library on the saved classpath.
		press( "pkg/sub", new int[]{ index( "A.java" ), index( "B.java" ) }, button( "JAVAC" ) );
		assertEquals( Arrays.asList( "コンパイルは正常に終了しました。" ), messages() );
		assertTrue( Files.exists( target.resolve( "pkg/sub/A.class" ) ) );
		assertTrue( Files.exists( target.resolve( "pkg/sub/B.class" ) ) );

		// Right after compiling, no source is newer than its class file, so only a message
		// appears.
		press( "pkg/sub", null, button( "SELECT NEW" ) );
		assertEquals( Arrays.asList( "すべてコンパイルされています。" ), messages() );
		// Moving B's modification time 10 s into the future makes it newer than B.class, so SELECT
		// NEW picks only B.
		assertTrue( src.resolve( "pkg/sub/B.java" ).toFile().setLastModified( System.currentTimeMillis() + 10000 ) );
		press( "pkg/sub", null, button( "SELECT NEW" ) );
		assertArrayEquals( new int[]{ index( "B.java" ) }, CreateList.getInstance.getSelectedIndices() );

		// Index 0 of pkg is Bad.java, the only entry there, so the compile fails; no dialog
		// appears, and the log is opened instead.
		press( "pkg", new int[]{ 0 }, button( "JAVAC" ) );
		assertTrue( messages().isEmpty() );
		String log = Files.readString( Path.of( Vajac.LOG_NAME ) );
		assertTrue( log.contains( "Bad.java:2: error:" ), log );
		assertTrue( stubLog( "CMD: opened vajac.log" ) );
		// Calling Compile.start directly on the same file returns the error code.
		assertEquals( Compile.COMP_ERR, Compile.start( new String[]{ src.resolve( "pkg/Bad.java" ).toString() }, false ) );
	}

	@Test
	void rulesOfPathsListsAndExistence() throws Exception {
		// Every ";"-separated entry must exist, and a trailing ";" adds no entry that could fail.
		assertTrue( SubProc.isExists( src + ";" + target ) );
		assertTrue( SubProc.isExists( src + ";" ) );
		assertFalse( SubProc.isExists( src + ";" + tmp.resolve( "none" ) ) );
		assertNull( SubProc.getPath( null ) );
		// Tree path components are joined with the platform separator.
		assertEquals( "/r" + File.separator + "a" + File.separator + "b", SubProc.getPath( new TreePath( new Object[]{ "/r", "a", "b" } ) ) );
		assertNull( SubProc.getList( null ) );
		Vector<String> list = SubProc.getList( src.resolve( "pkg" ).toString() );
		// The list holds only Bad.java, so folders are not listed.
		assertEquals( Arrays.asList( "Bad.java" ), list );
	}
}
