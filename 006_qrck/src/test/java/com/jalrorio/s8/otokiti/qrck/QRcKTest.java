/*
 * Shows the QRcK view in a transparent, undecorated stage assembled as the app does, with app.css
 * and a null scene fill. The tests then call its presenter's mouse handlers with synthetic events
 * and fire its scan button. The static frame and view are shared, so @Order fixes the sequence:
 * the image filter check first, then resize and move, then a scan over an empty screen, and last
 * the scan that reads a QR code. That last scan comes at the end because a successful read exits
 * the platform. The QR code is drawn in an AWT window placed under the frame, and the result is
 * read from the system clipboard.
 */
package com.jalrorio.s8.otokiti.qrck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrorio.s8.otokiti.qrck.presentation.QRcKPresener;
import com.jalrorio.s8.otokiti.qrck.presentation.QRcKView;
import com.jalrorio.s8.otokiti.qrck.service.ImageFilter;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * QRcK の透明な枠（App と同じ組み立て）を画面に表示して操作する。Xvfb と picom の下で動かす。
 * 読取に成功すると QRcK は Platform.exit() で終わるので、そのテストを最後に置く。
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class QRcKTest {

    /**
     * Shared stage; the resize test changes its geometry and then restores it for the scan tests.
     */
    private static Stage frame;
    private static QRcKView view;

    @BeforeAll
    static void setUp() throws Exception {
        try {
            Platform.startup(() -> {});
        } catch (IllegalStateException e) {
            // 起動済み
        }
        // Keeps the platform running if the stage is hidden between tests.
        Platform.setImplicitExit(false);
        view = fx(() -> {
            QRcKView v = new QRcKView();
            Scene scene = new Scene(v.getView());
            scene.getStylesheets().add(App.class.getResource("app.css").toExternalForm());
            // A null fill leaves the scene background transparent, so the screen under the frame
            // shows through.
            scene.setFill(null);
            frame = new Stage(StageStyle.TRANSPARENT);
            frame.setScene(scene);
            // The frame covers screen x 80..380 and y 60..390, which contains the QR window placed
            // later at 100..350.
            frame.setX(80);
            frame.setY(60);
            frame.setWidth(300);
            frame.setHeight(330);
            frame.show();
            return v;
        });
        // 読取範囲は読取ボタンの高さを除くので、レイアウトが済むまで待つ
        until(() -> fx(() -> view.getView().lookup("#scanBtn").getLayoutBounds().getHeight() > 0));
    }

    /** condition が true になるまで待つ（30 秒まで）。 */
    static void until(Callable<Boolean> condition) throws Exception {
        // At most 600 polls at 50 ms each, about 30 s. On timeout it returns quietly, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }

    static <T> T fx(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    static MouseEvent mouse(double sceneX, double sceneY) {
        // Screen coordinates are the frame origin plus the scene coordinates, so scene (298,150)
        // becomes screen (378,210). The event is a primary-button press with the primary button
        // held.
        return new MouseEvent(MouseEvent.MOUSE_PRESSED, sceneX, sceneY, frame.getX() + sceneX, frame.getY() + sceneY,
                MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null);
    }

    static void scan() throws Exception {
        fx(() -> {
            ((Button) view.getView().lookup("#scanBtn")).fire();
            return null;
        });
    }

    /**
     * Read through AWT; it throws if the clipboard holds no text.
     */
    static Object clipboard() throws Exception {
        return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    @Order(1)
    void draggingTheRightAndBottomEdgesResizesAndTheMiddleMoves() throws Exception {
        QRcKPresener p = (QRcKPresener) view.getPresenter();
        fx(() -> {
            BorderPane panel = (BorderPane) view.getView().lookup("#mainPanel");
            // The frame is 300 wide, so x 298 is 2 px inside the right edge. Adding y 328 (2 px
            // above the 330 bottom) gives the corner cursor, while the centre gives the default
            // cursor.
            p.handleMouseMoved(mouse(298, 150));
            assertEquals(Cursor.E_RESIZE, panel.getCursor());
            p.handleMouseMoved(mouse(298, 328));
            assertEquals(Cursor.NW_RESIZE, panel.getCursor());
            p.handleMouseMoved(mouse(150, 150));
            assertEquals(Cursor.DEFAULT, panel.getCursor());

            // A press on the right edge followed by a drag to scene x 350 sets the width to 350
            // and leaves the height at 330.
            p.handleMousePressed(mouse(298, 150));
            p.handleMouseDragged(mouse(350, 200));
            assertEquals(350, frame.getWidth());
            assertEquals(330, frame.getHeight());
            p.handleMousePressed(mouse(150, 328));
            p.handleMouseDragged(mouse(150, 400));
            assertEquals(400, frame.getHeight());
            // A press inside the frame followed by a drag of (+20,−10) moves the frame from
            // (80,60) to (100,50) without resizing.
            p.handleMousePressed(mouse(100, 100));
            p.handleMouseDragged(mouse(120, 90));
            assertEquals(100, frame.getX());
            assertEquals(50, frame.getY());

            // Restores the geometry that the scan tests depend on to cover the QR window.
            frame.setX(80);
            frame.setY(60);
            frame.setWidth(300);
            frame.setHeight(330);
            return null;
        });
    }

    @Test
    @Order(2)
    void scanOverNothingCopiesNothingAndTheFrameStays() throws Exception {
        // Known text placed in advance, so an empty scan is seen as leaving it untouched.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("before"), null);
        scan();
        assertEquals("before", clipboard());
        // Still showing means the failed scan did not exit the platform.
        assertTrue(fx(() -> frame.isShowing()));
    }

    @Test
    @Order(3)
    void scanReadsTheQrCodeUnderTheFrameAndCopiesItsText() throws Exception {
        // 枠の下に QR コードを表示する（AWT のウィンドウ）。日本語は ECI の無いバイトデータ（UTF-8）
        String text = "https://example.com/QRcK 読取";
        // Converting the UTF-8 bytes to an ISO-8859-1 string gives one char per byte. The encoder
        // therefore writes the raw UTF-8 bytes, and the reader must decode them back to the
        // original text.
        BufferedImage image = MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(
                new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE, 250, 250));
        Frame code = new Frame();
        code.setUndecorated(true);
        code.add(new Canvas() {
            @Override
            public void paint(Graphics g) {
                g.drawImage(image, 0, 0, null);
            }
        });
        code.setBounds(100, 100, 250, 250);
        code.setVisible(true);
        // QR コードが画面に出るまで待つ（白い余白と、左上の位置検出パターンの角の黒）
        int corner = IntStream.range(0, 250).filter(i -> image.getRGB(i, i) == Color.BLACK.getRGB()).findFirst().getAsInt();
        Robot robot = new Robot();
        // Waits until the screen shows white at the window origin and black at that corner offset,
        // which means the AWT window has painted.
        until(() -> Color.WHITE.equals(robot.getPixelColor(100, 100)) && Color.BLACK.equals(robot.getPixelColor(100 + corner, 100 + corner)));
        scan();
        assertEquals(text, clipboard());
    }

    @Test
    @Order(0)
    void monochromeLeavesOnlyBlackAndWhiteAndTheMedianRemovesSpeckles() {
        // Columns 0–1 are dark gray (0x404040) and columns 2–4 light gray (0xc0c0c0). A single
        // black pixel at (3,2) sits inside the light area.
        BufferedImage image = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                image.setRGB(x, y, x < 2 ? 0x404040 : 0xc0c0c0);
            }
        }
        image.setRGB(3, 2, 0x000000);
        BufferedImage mono = ImageFilter.monochrome(image);
        // Masking with 0xffffff drops the alpha byte: dark gray becomes black and light gray
        // becomes white.
        assertEquals(0x000000, mono.getRGB(0, 0) & 0xffffff);
        assertEquals(0xffffff, mono.getRGB(4, 4) & 0xffffff);
        // All eight neighbours of (3,2) are light gray, so the median of the 3×3 window replaces
        // the black speck with 0xc0c0c0.
        assertEquals(0xc0c0c0, ImageFilter.medianFilter(image).getRGB(3, 2) & 0xffffff);
    }
}
