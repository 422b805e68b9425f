/*
 * Backs a JavaFX form in which each control is tied two-way to one property of a RoboCopyGUIBean,
 * so edits in the form and writes to the bean reach each other. initialize creates the bean and
 * binds it. It then fills the choice lists from the injected service and sets starting values
 * through the bean, which the bindings push into the controls. Chooser handlers write the picked
 * absolute path into the bean, and the matching text field shows it. Save, load and batch-file
 * handlers pass the chosen file and the bean to the service and report the result in a message
 * dialog whose text comes from the resource bundle.
 */
package com.jalrorio.s8.otokiti.robocopygui.presentation;

import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.MessageType;
import com.jalrorio.s8.otokiti.robocopygui.business.boundary.RoboCopyGUIService;
import com.jalrorio.s8.otokiti.robocopygui.business.entity.RoboCopyGUIBean;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Stage;

import javax.inject.Inject;

public class RoboCopyGUIPresenter implements Initializable {

    /**
     * Owner window for every chooser and dialog. It is filled only by the runLater task in
     * initialize, so a handler that runs earlier passes null.
     */
    private Stage stage;
    /**
     * Bundle handed to initialize. The handlers look up dialog texts in it by key.
     */
    private ResourceBundle resources;

    /**
     * Form state shared by all handlers. It is created in initialize rather than at construction,
     * so it is null until the FXML loader has called initialize.
     */
    private RoboCopyGUIBean bean;

    @Inject
    private RoboCopyGUIService service;

    /**
     * Starting values for the mt, r and w choice boxes. setInitValue writes them through the bean,
     * so they need not be among the listed items.
     */
    @Inject
    private String defaultMt;
    @Inject
    private String defaultR;
    @Inject
    private String defaultW;


    @FXML
    private TextField source;
    
	@FXML
    private TextField destination;

    @FXML
    private TextField file;

    @FXML
    private CheckBox s;

    @FXML
    private CheckBox e;

    @FXML
    private ChoiceBox<String> lev;

    @FXML
    private CheckBox z;

    @FXML
    private CheckBox b;

    @FXML
    private CheckBox zb;

    @FXML
    private CheckBox efsraw;

    @FXML
    private CheckBox copyD;

    @FXML
    private CheckBox copyA;

    @FXML
    private CheckBox copyT;

    @FXML
    private CheckBox copyS;

    @FXML
    private CheckBox copyO;

    @FXML
    private CheckBox copyU;

    @FXML
    private CheckBox nodcopy;

    @FXML
    private CheckBox dcopyD;

    @FXML
    private CheckBox dcopyA;

    @FXML
    private CheckBox dcopyT;

    @FXML
    private CheckBox sec;

    @FXML
    private CheckBox copyAll;

    @FXML
    private CheckBox noCopy;

    @FXML
    private CheckBox secFix;

    @FXML
    private CheckBox timFix;

    @FXML
    private CheckBox purge;

    @FXML
    private CheckBox mir;

    @FXML
    private CheckBox mov;

    @FXML
    private CheckBox move;

    @FXML
    private CheckBox create;

    @FXML
    private CheckBox fat;

    @FXML
    private CheckBox f256;

    @FXML
    private ChoiceBox<String> ipg;

    @FXML
    private CheckBox sl;

    @FXML
    private ChoiceBox<String> mt;

    @FXML
    private CheckBox a;

    @FXML
    private CheckBox m;

    @FXML
    private CheckBox iar;

    @FXML
    private CheckBox iaa;

    @FXML
    private CheckBox ias;

    @FXML
    private CheckBox iah;

    @FXML
    private CheckBox iac;

    @FXML
    private CheckBox ian;

    @FXML
    private CheckBox iae;

    @FXML
    private CheckBox iat;

    @FXML
    private CheckBox iao;

    @FXML
    private CheckBox xar;

    @FXML
    private CheckBox xaa;

    @FXML
    private CheckBox xas;

    @FXML
    private CheckBox xah;

    @FXML
    private CheckBox xac;

    @FXML
    private CheckBox xan;

    @FXML
    private CheckBox xae;

    @FXML
    private CheckBox xat;

    @FXML
    private CheckBox xao;

    @FXML
    private TextField xf;

    @FXML
    private TextField xd;

    @FXML
    private CheckBox xc;

    @FXML
    private CheckBox xn;

    @FXML
    private CheckBox xo;

    @FXML
    private CheckBox xx;

    @FXML
    private CheckBox xl;

    @FXML
    private CheckBox is;

    @FXML
    private CheckBox it;

    @FXML
    private TextField max;

    @FXML
    private TextField min;

    @FXML
    private TextField maxage;

    @FXML
    private TextField minage;

    @FXML
    private DatePicker maxlad;

    @FXML
    private DatePicker minlad;

    @FXML
    private CheckBox xj;

    @FXML
    private CheckBox fft;

    @FXML
    private CheckBox dst;

    @FXML
    private CheckBox xjd;

    @FXML
    private CheckBox xjf;

    @FXML
    private ChoiceBox<String> r;

    @FXML
    private ChoiceBox<String> w;

    @FXML
    private CheckBox l;

    @FXML
    private CheckBox x;

    @FXML
    private CheckBox v;

    @FXML
    private CheckBox ts;

    @FXML
    private CheckBox fp;

    @FXML
    private CheckBox bytes;

    @FXML
    private CheckBox ns;

    @FXML
    private CheckBox nc;

    @FXML
    private CheckBox nfl;

    @FXML
    private CheckBox ndl;

    @FXML
    private CheckBox np;

    @FXML
    private CheckBox eta;

    @FXML
    private TextField log;

    @FXML
    private TextField unilog;

    @FXML
    private CheckBox tee;

    @FXML
    private CheckBox njh;

    @FXML
    private CheckBox njs;

    
	@Override
    public void initialize(URL location, ResourceBundle resources){
		
		// The control is not yet attached to a scene while initialize runs, so the window lookup
		// is deferred until after loading has finished.
		Platform.runLater(new Runnable(){
			@Override
			public void run(){
				stage = (Stage)source.getScene().getWindow();
			}
		});
		
		// Each load of the view gets a fresh bean, and every binding below points at this
		// instance.
		bean = new RoboCopyGUIBean();
		this.resources = resources;
		
		// Binding must come first. A two-way bind copies the control's current value into the
		// bean, which would overwrite any value set beforehand; after binding, the setters in
		// setInitValue flow out to the controls.
		propertyBind();
		setInitValue();
	}
	
	
    private void propertyBind(){

    	// Each bean property is bound to the text, selected state or value of the same-named
    	// control, so no handler has to read or write controls directly.
    	bean.sourceProperty().bindBidirectional(source.textProperty());
    	bean.destinationProperty().bindBidirectional(destination.textProperty());
    	bean.fileProperty().bindBidirectional(file.textProperty());
    	bean.sProperty().bindBidirectional(s.selectedProperty());
    	bean.eProperty().bindBidirectional(e.selectedProperty());
    	bean.levProperty().bindBidirectional(lev.valueProperty());
    	bean.zProperty().bindBidirectional(z.selectedProperty());
    	bean.bProperty().bindBidirectional(b.selectedProperty());
    	bean.zbProperty().bindBidirectional(zb.selectedProperty());
    	bean.efsrawProperty().bindBidirectional(efsraw.selectedProperty());
    	bean.copyDProperty().bindBidirectional(copyD.selectedProperty());
    	bean.copyAProperty().bindBidirectional(copyA.selectedProperty());
    	bean.copyTProperty().bindBidirectional(copyT.selectedProperty());
    	bean.copySProperty().bindBidirectional(copyS.selectedProperty());
    	bean.copyOProperty().bindBidirectional(copyO.selectedProperty());
    	bean.copyUProperty().bindBidirectional(copyU.selectedProperty());
    	bean.nodcopyProperty().bindBidirectional(nodcopy.selectedProperty());
    	bean.dcopyDProperty().bindBidirectional(dcopyD.selectedProperty());
    	bean.dcopyAProperty().bindBidirectional(dcopyA.selectedProperty());
    	bean.dcopyTProperty().bindBidirectional(dcopyT.selectedProperty());
    	bean.secProperty().bindBidirectional(sec.selectedProperty());
    	bean.copyAllProperty().bindBidirectional(copyAll.selectedProperty());
    	bean.noCopyProperty().bindBidirectional(noCopy.selectedProperty());
    	bean.secFixProperty().bindBidirectional(secFix.selectedProperty());
    	bean.timFixProperty().bindBidirectional(timFix.selectedProperty());
    	bean.purgeProperty().bindBidirectional(purge.selectedProperty());
    	bean.mirProperty().bindBidirectional(mir.selectedProperty());
    	bean.movProperty().bindBidirectional(mov.selectedProperty());
    	bean.moveProperty().bindBidirectional(move.selectedProperty());
    	bean.createProperty().bindBidirectional(create.selectedProperty());
    	bean.fatProperty().bindBidirectional(fat.selectedProperty());
    	bean.f256Property().bindBidirectional(f256.selectedProperty());
    	bean.ipgProperty().bindBidirectional(ipg.valueProperty());
    	bean.slProperty().bindBidirectional(sl.selectedProperty());
    	bean.mtProperty().bindBidirectional(mt.valueProperty());
    	bean.aProperty().bindBidirectional(a.selectedProperty());
    	bean.mProperty().bindBidirectional(m.selectedProperty());
    	bean.iarProperty().bindBidirectional(iar.selectedProperty());
    	bean.iaaProperty().bindBidirectional(iaa.selectedProperty());
    	bean.iasProperty().bindBidirectional(ias.selectedProperty());
    	bean.iahProperty().bindBidirectional(iah.selectedProperty());
    	bean.iacProperty().bindBidirectional(iac.selectedProperty());
    	bean.ianProperty().bindBidirectional(ian.selectedProperty());
    	bean.iaeProperty().bindBidirectional(iae.selectedProperty());
    	bean.iatProperty().bindBidirectional(iat.selectedProperty());
    	bean.iaoProperty().bindBidirectional(iao.selectedProperty());
    	bean.xarProperty().bindBidirectional(xar.selectedProperty());
    	bean.xaaProperty().bindBidirectional(xaa.selectedProperty());
    	bean.xasProperty().bindBidirectional(xas.selectedProperty());
    	bean.xahProperty().bindBidirectional(xah.selectedProperty());
    	bean.xacProperty().bindBidirectional(xac.selectedProperty());
    	bean.xanProperty().bindBidirectional(xan.selectedProperty());
    	bean.xaeProperty().bindBidirectional(xae.selectedProperty());
    	bean.xatProperty().bindBidirectional(xat.selectedProperty());
    	bean.xaoProperty().bindBidirectional(xao.selectedProperty());
    	bean.xfProperty().bindBidirectional(xf.textProperty());
    	bean.xdProperty().bindBidirectional(xd.textProperty());
    	bean.xcProperty().bindBidirectional(xc.selectedProperty());
    	bean.xnProperty().bindBidirectional(xn.selectedProperty());
    	bean.xoProperty().bindBidirectional(xo.selectedProperty());
    	bean.xxProperty().bindBidirectional(xx.selectedProperty());
    	bean.xlProperty().bindBidirectional(xl.selectedProperty());
    	bean.isProperty().bindBidirectional(is.selectedProperty());
    	bean.itProperty().bindBidirectional(it.selectedProperty());
    	bean.maxProperty().bindBidirectional(max.textProperty());
    	bean.minProperty().bindBidirectional(min.textProperty());
    	bean.maxageProperty().bindBidirectional(maxage.textProperty());
    	bean.minageProperty().bindBidirectional(minage.textProperty());
    	bean.maxladProperty().bindBidirectional(maxlad.valueProperty());
    	bean.minladProperty().bindBidirectional(minlad.valueProperty());
    	bean.xjProperty().bindBidirectional(xj.selectedProperty());
    	bean.fftProperty().bindBidirectional(fft.selectedProperty());
    	bean.dstProperty().bindBidirectional(dst.selectedProperty());
    	bean.xjdProperty().bindBidirectional(xjd.selectedProperty());
    	bean.xjfProperty().bindBidirectional(xjf.selectedProperty());
    	bean.rProperty().bindBidirectional(r.valueProperty());
    	bean.wProperty().bindBidirectional(w.valueProperty());
    	bean.lProperty().bindBidirectional(l.selectedProperty());
    	bean.xProperty().bindBidirectional(x.selectedProperty());
    	bean.vProperty().bindBidirectional(v.selectedProperty());
    	bean.tsProperty().bindBidirectional(ts.selectedProperty());
    	bean.fpProperty().bindBidirectional(fp.selectedProperty());
    	bean.bytesProperty().bindBidirectional(bytes.selectedProperty());
    	bean.nsProperty().bindBidirectional(ns.selectedProperty());
    	bean.ncProperty().bindBidirectional(nc.selectedProperty());
    	bean.nflProperty().bindBidirectional(nfl.selectedProperty());
    	bean.ndlProperty().bindBidirectional(ndl.selectedProperty());
    	bean.npProperty().bindBidirectional(np.selectedProperty());
    	bean.etaProperty().bindBidirectional(eta.selectedProperty());
    	bean.logProperty().bindBidirectional(log.textProperty());
    	bean.unilogProperty().bindBidirectional(unilog.textProperty());
    	bean.teeProperty().bindBidirectional(tee.selectedProperty());
    	bean.njhProperty().bindBidirectional(njh.selectedProperty());
    	bean.njsProperty().bindBidirectional(njs.selectedProperty());
	}

	
	private void setInitValue(){
		
		// The first item becomes the default choice. An empty list from the service would make
		// get(0) throw and abort initialize.
		lev.getItems().addAll(service.getLevSelectValue());
		lev.setValue(lev.getItems().get(0));

		// Set through the bean, not the check boxes; the bindings then tick the matching boxes.
		bean.setCopyD(true);
		bean.setCopyA(true);
		bean.setCopyT(true);

		bean.setDcopyA(true);
		bean.setDcopyT(true);

		ipg.getItems().addAll(service.getIpgSelectValue());
		ipg.setValue(ipg.getItems().get(0));

		mt.getItems().addAll(service.getMtSelectValue());
		// Unlike lev and ipg, mt starts from the injected default rather than from its first list
		// item.
		bean.setMt(defaultMt);

		bean.setXj(true);

		r.getItems().addAll(service.getRSelectValue());
		bean.setR(defaultR);
		w.getItems().addAll(service.getWSelectValue());
		bean.setW(defaultW);
	}


    /**
     * 処理対象ディレクトリ
     */
    public void handleSourceAction(ActionEvent e){
    	// An empty, missing or nonexistent path falls back to the user's home folder. Otherwise
    	// the chooser opens on the parent, so for an existing C:\work\data it opens at C:\work. A
    	// root path has no parent, which leaves the chooser at its default place.
    	String path = bean.getSource();
    	DirectoryChooser dc = new DirectoryChooser();
		dc.setTitle("フォルダを開く");
		if(path == null || path.isEmpty() || !new File(path).exists()){
			dc.setInitialDirectory(new File(System.getProperty("user.home")));
		}else{
			dc.setInitialDirectory(new File(path).getParentFile());
		}

		// A cancelled dialog returns null and leaves the bean, and so the field, unchanged.
		File f = dc.showDialog(stage);
		if(f != null)
			bean.setSource(f.getAbsolutePath());
    }

    /**
     * コピー先ディレクトリ指定
     */
	public void handleDestinationAction(ActionEvent e){
    	// Same start-folder rule as the source chooser: fall back to home, otherwise open on the
    	// parent of the current path.
    	String path = bean.getDestination();
		DirectoryChooser dc = new DirectoryChooser();
		dc.setTitle("フォルダを開く");
		if(path == null || path.isEmpty() || !new File(path).exists()){
			dc.setInitialDirectory(new File(System.getProperty("user.home")));
		}else{
			dc.setInitialDirectory(new File(path).getParentFile());
		}

		File f = dc.showDialog(stage);
		if(f != null)
			bean.setDestination(f.getAbsolutePath());
    }

    /**
     * ファイル選択
     */
	public void handleSaveAction(ActionEvent e){
		FileChooser fc = new FileChooser();
		fc.setTitle("ファイルを開く");
		// Save, load and batch-file choosers start in the working directory, not the home folder,
		// and ignore the path currently in the form.
		fc.setInitialDirectory(new File(System.getProperty("user.dir")));
	    // The filter only narrows what the dialog lists; it does not add the suffix to a typed
	    // name.
	    fc.getExtensionFilters().add(new ExtensionFilter("GNU ZIP", "*.xml.gz"));

		File f = fc.showSaveDialog(stage);
		if(f != null){
			try {
				// A false result gives no dialog at all. Only true shows the success message.
				boolean rtn = service.save(f, bean);
				if(rtn){
					MessageDialog.showMessageDialog(stage,
							resources.getString("MSG_ID_0006"),
							MessageType.INFORMATION_MESSAGE);
				}
			} catch (Exception ex) {
				// Any exception from the service becomes an error dialog, with its message as the
				// detail text, which may be null.
				MessageDialog.showMessageDialog(stage,
						resources.getString("MSG_ID_0004"),
							ex.getMessage(), MessageType.ERROR_MESSAGE);
			}
		}
    }

    /**
     * ファイル選択
     */
	public void handleLoadAction(ActionEvent e){
		FileChooser fc = new FileChooser();
		fc.setTitle("ファイルを開く");
		fc.setInitialDirectory(new File(System.getProperty("user.dir")));
	    fc.getExtensionFilters().add(new ExtensionFilter("GNU ZIP", "*.xml.gz"));

		File f = fc.showOpenDialog(stage);
		if(f != null){
			try {
				// The bean stays bound, so whatever the service writes into it shows in the form
				// at once.
				boolean rtn = service.load(f, bean);
				if(rtn){
					MessageDialog.showMessageDialog(stage,
							resources.getString("MSG_ID_0005"),
							MessageType.INFORMATION_MESSAGE);
				}
			} catch (Exception ex) {
				// A failed load reports the same way as a failed save, with its own message key.
				MessageDialog.showMessageDialog(stage,
						resources.getString("MSG_ID_0003"),
							ex.getMessage(), MessageType.ERROR_MESSAGE);
			}
		}
    }

    /**
     * ファイル選択
     */
	public void handleBatfileAction(ActionEvent e){
		FileChooser fc = new FileChooser();
		fc.setTitle("ファイルを開く");
		fc.setInitialDirectory(new File(System.getProperty("user.dir")));
	    fc.getExtensionFilters().add(new ExtensionFilter("バッチファイル", "*.bat"));

		// A save dialog is used because the batch file is written, not read.
		File f = fc.showSaveDialog(stage);
		if(f != null){
			try {
				// No result value is checked: the success message shows whenever this returns.
				// Only IOException is caught, so other exceptions propagate out of the handler.
				service.createBatFile(bean, f);
				MessageDialog.showMessageDialog(stage,
						resources.getString("MSG_ID_0001"),
						MessageType.INFORMATION_MESSAGE);
			} catch (IOException ex) {
				MessageDialog.showMessageDialog(stage,
						resources.getString("MSG_ID_0002"),
							ex.getMessage(), MessageType.ERROR_MESSAGE);
			}
		}
    }

    /**
     * 除外ファイル選択
     */
	public void handleXfAction(ActionEvent e){
		// Uses a file chooser rather than a folder chooser, with the same home-folder fallback and
		// parent-folder start as the folder pickers.
		String path = bean.getXf();
		FileChooser fc = new FileChooser();
		fc.setTitle("ファイルを開く");
		if(path == null || path.isEmpty() || !new File(path).exists()){
			fc.setInitialDirectory(new File(System.getProperty("user.home")));
		}else{
			fc.setInitialDirectory(new File(path).getParentFile());
		}
		File f = fc.showOpenDialog(stage);
		if(f != null)
			bean.setXf(f.getAbsolutePath());
    }

    /**
     * 除外フォルダ選択
     */
	public void handleXdAction(ActionEvent e){
		// Same folder-picking pattern as source and destination, but it writes the excluded-folder
		// field.
		String path = bean.getXd();
		DirectoryChooser dc = new DirectoryChooser();
		dc.setTitle("フォルダを開く");
		if(path == null || path.isEmpty() || !new File(path).exists()){
			dc.setInitialDirectory(new File(System.getProperty("user.home")));
		}else{
			dc.setInitialDirectory(new File(path).getParentFile());
		}
		File f = dc.showDialog(stage);
		if(f != null)
			bean.setXd(f.getAbsolutePath());
    }

    /**
     * ログファイル選択
     */
	public void handleLogAction(ActionEvent e){
		// Falls back to the working directory rather than home, and suggests a file name. A save
		// dialog lets the user name a log file that does not exist yet.
		String path = bean.getLog();
		FileChooser fc = new FileChooser();
		fc.setTitle("ファイルを開く");
		if(path == null || path.isEmpty() || !new File(path).exists()){
			fc.setInitialDirectory(new File(System.getProperty("user.dir")));
		}else{
			fc.setInitialDirectory(new File(path).getParentFile());
		}
		fc.setInitialFileName("RoboCopyGUI.log");
		File f = fc.showSaveDialog(stage);
		if(f != null)
			bean.setLog(f.getAbsolutePath());
    }

    /**
     * Unicodeログファイル選択
     */
	public void handleUnilogAction(ActionEvent e){
		// Same flow as the log chooser, with its own field and suggested file name.
		String path = bean.getUnilog();
		FileChooser fc = new FileChooser();
		fc.setTitle("ファイルを開く");
		if(path == null || path.isEmpty() || !new File(path).exists()){
			fc.setInitialDirectory(new File(System.getProperty("user.dir")));
		}else{
			fc.setInitialDirectory(new File(path).getParentFile());
		}
		fc.setInitialFileName("RoboCopyUnicode.log");
		File f = fc.showSaveDialog(stage);
		if(f != null)
			bean.setUnilog(f.getAbsolutePath());
    }


}
