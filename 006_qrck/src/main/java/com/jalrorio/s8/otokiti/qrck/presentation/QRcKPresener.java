/*
 * Drives a frameless window with the mouse and starts scans. A press records which edges the
 * pointer is on and where it grabbed the scene, and the drag handler reads those fields: near the
 * right or bottom edge a drag resizes, and elsewhere it moves the window. The scan button turns
 * the window bounds, minus the button strip, into a screen rectangle for the service, and the app
 * exits once a code is decoded. The stage field is filled in later through runLater, so the
 * handlers depend on it being set before the first mouse event.
 */
package com.jalrorio.s8.otokiti.qrck.presentation;

import com.jalrorio.s8.otokiti.qrck.service.QRcKService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import javax.inject.Inject;

public class QRcKPresener implements Initializable {
	@FXML
	private BorderPane mainPanel;
	@FXML
	private Button scanBtn;
	private double dragStartX;
	private double dragStartY;
	private boolean xLine;
	private boolean yLine;
	private Stage stage;

	@Inject
	private QRcKService service;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// The scene is created only after the view is loaded, so the panel has no scene yet while
		// initialize runs; the lookup waits for a later turn of the FX thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				stage = (Stage) mainPanel.getScene().getWindow();
			}
		});
	}

	/**
	 * The edge flags and press offset are latched here and kept for the whole drag, so a resize
	 * continues even after the pointer leaves the edge.
	 */
	public void handleMousePressed(MouseEvent e){
		xLine = service.getXLine(e, stage);
		yLine = service.getYLine(e, stage);
		dragStartX = e.getSceneX();
        dragStartY = e.getSceneY();
	}

	public void handleMouseDragged(MouseEvent e){
		if(xLine && yLine){
			stage.setWidth(e.getScreenX() - stage.getX());
			stage.setHeight(e.getScreenY() - stage.getY());
		} else if(xLine){
			stage.setWidth(e.getScreenX() - stage.getX());
		} else if(yLine){
			stage.setHeight(e.getScreenY() - stage.getY());
		} else {
			// Subtracting the press offset keeps the grabbed point under the cursor: a press at
			// scene (30, 5) dragged to screen (500, 300) puts the window at (470, 295).
			stage.setX(e.getScreenX() - dragStartX);
			stage.setY(e.getScreenY() - dragStartY);
		}
	}

	public void handleMouseMoved(MouseEvent e){
		// Recomputes the edges only to pick the cursor shape; the drag fields set on press are
		// left alone.
		boolean xLine = service.getXLine(e, stage);
		boolean yLine = service.getYLine(e, stage);
		if(xLine && yLine){
			mainPanel.setCursor(Cursor.NW_RESIZE);
		} else if(xLine){
			mainPanel.setCursor(Cursor.E_RESIZE);
		} else if(yLine){
			mainPanel.setCursor(Cursor.N_RESIZE);
		} else {
			mainPanel.setCursor(Cursor.DEFAULT);
		}
	}

	public void handleScanEvent(ActionEvent e) {
		// The capture rectangle drops the button strip at the top and one pixel on every side: a
		// window at (100, 100) sized 300x250 with a 30-pixel button gives (101, 131) sized
		// 298x218.
		int x = (int) stage.getX();
		int y = (int) stage.getY();
		int width = (int) stage.getWidth();
		int height = (int) stage.getHeight();
		//認識用フレームの大きさを定義しなおし
		y = (int) (y + scanBtn.getHeight());
		height = (int) (height - scanBtn.getHeight());
		x++;
		y++;
		width = width - 2;
		height = height - 2;

		// A false result, whether nothing decoded or the capture failed, leaves the window open
		// for another attempt.
		boolean rtn = service.readBarcode(x, y, width, height);
		if(rtn){
			Platform.exit();
		}
	}

	public void handleEndEvent(ActionEvent e) {
		Platform.exit();
	}
}
