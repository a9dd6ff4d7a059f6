/*
 * Starts the program through Ui.start and checks the main window: the pane found by its 13 tabs
 * begins with Inicio and ends with 12. Cómo citar, and the zoom footer shows 100%.
 */
package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void mainOpensTheWindowWithItsThirteenTabsAndZoomFooter() throws Exception {
        MainFrame frame = Ui.start();
        JTabbedPane tabs = Ui.mainTabs(frame);
        assertEquals("Inicio", tabs.getTitleAt(0));
        assertEquals("12. Cómo citar", tabs.getTitleAt(12));
        assertEquals("100%", Ui.button(frame, "100%").getText());
    }
}
