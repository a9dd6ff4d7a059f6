/*
 * Checks version comparison and the update check against a local HTTP server whose reply body each
 * test chooses. serve starts that server on the fixed address and path the update check reads, and
 * stop shuts it after each test, so one server at a time holds the port. The last test opens the
 * whole window and waits for the update prompt.
 */
package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The tests' JVM points torvitia.versionUrl at 127.0.0.1:18765 (pom.xml); these tests serve it. */
class UpdateManagerTest {

    private HttpServer server;

    private void serve(String body) throws Exception {
        // Backlog 0 leaves the connection queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        server.createContext("/windows/version.txt", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    void versionRules() {
        assertTrue(UpdateManager.esVersionMayor("2.0", "1.9.9"));
        assertTrue(UpdateManager.esVersionMayor("1.0.1", "1.0"));
        // A missing trailing part counts as zero, so 1.2 equals 1.2.0, and 1.2-beta is not
        // reported as newer than 1.0.
        assertFalse(UpdateManager.esVersionMayor("1.2", "1.2.0"));
        assertFalse(UpdateManager.esVersionMayor("1.0.0", "1.0.1"));
        assertFalse(UpdateManager.esVersionMayor("1.2-beta", "1.0"));
    }

    @Test
    void readsTheFirstLineFromTheServer() throws Exception {
        // Surrounding spaces and the lines after the first are dropped from the reply.
        serve(" 1.4.2 \nnotas\n");
        assertEquals("1.4.2", UpdateManager.obtenerVersionWeb());
        assertTrue(UpdateManager.hayVersionNueva("1.4.1"));
        assertFalse(UpdateManager.hayVersionNueva("1.4.2"));
        // With the field cleared, stop skips a second shutdown, and an unreachable server must
        // read as no new version.
        server.stop(0);
        server = null;
        assertFalse(UpdateManager.hayVersionNueva("1.0.0"));
    }

    @Test
    void startAsksWhenANewerVersionIsPublished() throws Exception {
        serve("2.3.0\n");
        MainFrame frame = Ui.start();
        JDialog dialog = null;
        // Polls up to 200 times, 50 ms apart (about ten seconds), since the prompt may appear
        // after start returns.
        for (int i = 0; i < 200 && dialog == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialog = (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        assertEquals("Actualizacion disponible", dialog.getTitle());
        JOptionPane pane = Ui.find(dialog.getContentPane(), JOptionPane.class, p -> true);
        assertTrue(String.valueOf(pane.getMessage()).contains("Nueva version: 2.3.0"));
        // Answers No on the event thread; declining must leave the main window open.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.NO_OPTION));
        assertTrue(frame.isShowing());
    }
}
