/*
 * Raw-typed JList subclass whose single shared instance is created when the class loads.
 */
package com.jalrorio.s8.otokiti.Vajac;

import javax.swing.JList;

@SuppressWarnings("rawtypes" )
public class CreateList	extends JList {
	private static final long serialVersionUID = 3487495895819393L;
	
//	インスタンス化
	public static final CreateList	getInstance = new CreateList();
}
