package com.jalrorio.s8.otokiti.javaapiviewer.entity;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * 設定情報のデータクラス。
 * <p>
 * プロパティのゲッター・セッターを提供する。
 * </p>
 * 
 */
public class ConfigBean extends ConfigProperty {

	/**
	 * {@code targetFile} プロパティのゲッター。
	 * 
	 * @return {@code targetFile} プロパティ
	 */
	public String getTargetFile() {
		return targetFileProperty().get();
	}

	/**
	 * {@code targetFile}プロパティのセッター。
	 * 
	 * @param targetFile
	 *            targetFile プロパティ
	 */
	public void setTargetFile(String targetFile) {
		targetFileProperty().set(targetFile);
	}

	/**
	 * {@code targetList} プロパティのゲッター。
	 * 
	 * @return {@code targetList} プロパティ
	 */
	public List<String> getTargetList() {
		// Returns a separate ArrayList copy, so changes to it never reach the bound ListView. A
		// null underlying list gives an empty list.
		ObservableList<String> l = targetListProperty().get();
		List<String> list = new ArrayList<>();
		if (l != null) {
			l.stream().forEach(s -> list.add(s));
		}
		return list;
	}

	/**
	 * {@code targetList}プロパティのセッター。
	 * 
	 * @param targetList
	 *            targetList プロパティ
	 */
	public void setTargetList(List<String> targetList) {
		// Always installs a new observable list, never null. A bound ListView then shows this new
		// list, and a null argument gives an empty list.
		ObservableList<String> l = FXCollections.observableArrayList();
		if (targetList != null) {
			targetList.stream().forEach(e -> l.add(e));
		}
		targetListProperty().set(l);
	}
}
