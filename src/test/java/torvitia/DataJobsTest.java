package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import javax.swing.JLabel;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;

class DataJobsTest {

    static String status(MainFrame frame) {
        return Ui.find(frame, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Estado:")).getText();
    }

    @Test
    void pastingATabSeparatedBlockFillsTheTableAndTellsTheStatusBar() throws Exception {
        MainFrame frame = Ui.start();
        Ui.setClipboard("Edad\tSexo\tP1\n20\tM\t3\n31\tF\t4\n25\tF\t2\n40\tM\t5\n");
        List<String> dialogs = Ui.click(frame, "1. Pegar datos desde Excel");
        assertEquals(List.of(), dialogs);
        TableModel datos = Ui.table(frame, "1. Datos", 0);
        assertEquals(3, datos.getColumnCount());
        assertEquals(4, datos.getRowCount());
        assertEquals("31", datos.getValueAt(1, 0));
        assertEquals("Estado: datos pegados. Columnas: 3 | Filas: 4", status(frame));
    }
}
