/*
 * Drives the main window through its zoom controls, keyboard shortcuts, mouse wheel and
 * documentation copy buttons, checking the zoom label, table font sizes, selected tab and
 * clipboard text. vista reads the zoom label and ctrl fires a shortcut's bound action directly, so
 * no real key press or focus is needed. Each test starts its own window through Ui.start.
 */
package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class WindowJobsTest {

    /**
     * Finds the footer label by its "Vista:" prefix, so the assertions compare the whole label
     * text.
     */
    static String vista(MainFrame frame) {
        return Ui.find(frame, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Vista:")).getText();
    }

    /** Runs the action the window binds to the key pressed with the menu shortcut key (Ctrl). */
    static void ctrl(MainFrame frame, int key) throws Exception {
        // Resolves the keystroke through the root pane's focused-window input map to an action
        // name, then runs the matching action on the event thread.
        JRootPane root = frame.getRootPane();
        KeyStroke tecla = KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
        SwingUtilities.invokeAndWait(() -> root.getActionMap()
                .get(root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(tecla))
                .actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, "")));
    }

    @Test
    void footerZoomScalesTheFontsAndStopsAtItsBounds() throws Exception {
        MainFrame frame = Ui.start();
        JTable tabla = Ui.find(frame, JTable.class, t -> true);
        assertEquals(13, tabla.getFont().getSize());
        // Nine steps of 10% would pass 190%, so the label stopping at 180% shows the upper bound;
        // the 13-point font scales to 13 × 1.8 = 23.4, shown as 23.
        for (int i = 0; i < 9; i++) {
            Ui.click(frame, "+");
        }
        assertEquals("Vista: 180%", vista(frame));
        assertEquals(23, tabla.getFont().getSize());
        // Eleven steps down from 180% would reach 70%, so 80% is the lower bound; 13 × 0.8 = 10.4
        // gives 10.
        for (int i = 0; i < 11; i++) {
            Ui.click(frame, "−");
        }
        assertEquals("Vista: 80%", vista(frame));
        assertEquals(10, tabla.getFont().getSize());
        // Row height scales from a base of 30, giving 24 at 80%.
        assertEquals(30 * 8 / 10, tabla.getRowHeight());
        Ui.click(frame, "100%");
        assertEquals("Vista: 100%", vista(frame));
        assertEquals(13, tabla.getFont().getSize());
    }

    @Test
    void ctrlKeysAndCtrlWheelZoomTheWindow() throws Exception {
        MainFrame frame = Ui.start();
        // Both Equals and Plus zoom in, so two presses go from 100% to 120%.
        ctrl(frame, KeyEvent.VK_EQUALS);
        ctrl(frame, KeyEvent.VK_PLUS);
        assertEquals("Vista: 120%", vista(frame));
        ctrl(frame, KeyEvent.VK_MINUS);
        assertEquals("Vista: 110%", vista(frame));
        ctrl(frame, KeyEvent.VK_0);
        assertEquals("Vista: 100%", vista(frame));

        JTable tabla = Ui.find(frame, JTable.class, t -> true);
        // One wheel notch up (rotation −1) with Ctrl held zooms in by 5%, from 100% to 105%.
        SwingUtilities.invokeAndWait(() -> Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new MouseWheelEvent(tabla, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
                        5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1)));
        // The posted event is only queued; this empty task runs after it, so the label is read
        // once the event has been handled.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Vista: 105%", vista(frame));
    }

    @Test
    void documentationOpensItsTabAndEachCopyButtonCopiesItsText() throws Exception {
        MainFrame frame = Ui.start();
        Ui.click(frame, "Documentación");
        // Index 11 is the documentation tab, and "Ir a inicio" returns to tab 0.
        assertEquals(11, Ui.mainTabs(frame).getSelectedIndex());
        assertEquals(List.of("Documentación copiada al portapapeles."), Ui.click(frame, "Copiar documentación"));
        assertTrue(Ui.clipboard().startsWith("DOCUMENTACIÓN METODOLÓGICA DE INUDI BAREMATOR\n\n1. Propósito general\n"));
        Ui.click(frame, "Ir a inicio");
        assertEquals(0, Ui.mainTabs(frame).getSelectedIndex());

        List<AbstractButton> citas = Ui.all(frame, AbstractButton.class, b -> "Copiar cita".equals(b.getText()));
        assertEquals(4, citas.size());
        for (AbstractButton boton : citas) {
            // The button's grandparent is its card, whose text area holds the citation that must
            // reach the clipboard.
            Container tarjeta = boton.getParent().getParent();
            String cita = Ui.find(tarjeta, JTextArea.class, t -> true).getText();
            assertEquals(List.of("Cita copiada al portapapeles."), Ui.run(boton::doClick));
            assertEquals(cita, Ui.clipboard());
        }
    }
}
