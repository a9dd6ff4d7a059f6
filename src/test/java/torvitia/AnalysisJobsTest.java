package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;

class AnalysisJobsTest {

    /** Pastes the block and adds each dimension as "name=columns" through the tab 3 form. */
    static MainFrame withData(String block, String... dimensiones) throws Exception {
        MainFrame frame = Ui.start();
        Ui.setClipboard(block);
        assertEquals(List.of(), Ui.click(frame, "1. Pegar datos desde Excel"));
        JTabbedPane tabs = Ui.mainTabs(frame);
        List<JTextField> campos = Ui.all((java.awt.Container) tabs.getComponentAt(3), JTextField.class, f -> true);
        for (String d : dimensiones) {
            String[] partes = d.split("=");
            SwingUtilities.invokeAndWait(() -> {
                campos.get(0).setText(partes[0]);
                campos.get(1).setText(partes[1]);
            });
            assertEquals(List.of(), Ui.click(frame, "Agregar dimensión"));
        }
        return frame;
    }

    @Test
    void baremarGradesAScoreOnALevelEdgeAsTheBaremoTableShowsIt() throws Exception {
        MainFrame frame = withData("P1\tP2\tP3\n2\t2\t3\n4\t4\t3\n2.32\t2.32\t2.33\n5\t5\t5\n", "D1=1-3");
        assertEquals(List.of(), Ui.click(frame, "Baremar resultados"));
        TableModel res = Ui.table(frame, "6. Resultados", 0);
        assertEquals(2.33, res.getValueAt(0, 1));
        assertEquals("Medio", res.getValueAt(0, 2));
        assertEquals("Alto", res.getValueAt(1, 2));
        assertEquals("Medio", res.getValueAt(0, 4));
        assertEquals("Bajo", res.getValueAt(2, 2));
        assertEquals("Alto", res.getValueAt(3, 4));
    }
}
