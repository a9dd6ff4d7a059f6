package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.util.List;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;

class OutputJobsTest {

    static final String DATOS = "P1\tP2\tP3\tP4\n2\t2\t3\t4\n4\t4\t3\t5\n1\t2\t1\t1\n5\t5\t5\t4\n3\t3\t3\t3\n";

    static List<JTable> tablas(MainFrame frame, String tab) {
        JTabbedPane tabs = Ui.mainTabs(frame);
        return Ui.all((Container) tabs.getComponentAt(tabs.indexOfTab(tab)), JTable.class, t -> true);
    }

    @Test
    void frequencyTablesBuiltAfterAZoomChangeFollowTheZoom() throws Exception {
        MainFrame frame = AnalysisJobsTest.withData(DATOS, "D1=1-2", "D2=3-4");
        Ui.click(frame, "+");
        Ui.click(frame, "+");
        assertEquals(List.of(), Ui.click(frame, "Baremar resultados"));
        assertEquals(List.of(), Ui.click(frame, "Generar frecuencias"));
        JTable tabla = tablas(frame, "7. Frecuencias").get(0);
        assertEquals("Nivel", tabla.getColumnName(0));
        assertEquals(36, tabla.getRowHeight());
        assertEquals(16, tabla.getFont().getSize());
    }
}
