/*
 * Builds and styles the Swing main window's data view: a summary panel of matrix counts, a data
 * table whose scroll pane has a fixed row-number column, table styling and column auto-sizing,
 * custom-painted buttons, and a recursive pass that restyles a whole component tree. The summary
 * labels and the row-number table are created once by the two builder methods and stored in
 * fields. actualizarNumeracionYResumenDatos then rewrites those fields from modeloTablaDatos
 * whenever the data changes. It null-checks each field, so it can run before the builders have
 * been called. Button colors are chosen from keywords in the label text, and the same three
 * classifiers serve both painting and the initial foreground color.
 */
package torvitia;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Main window; the palette and fonts below are shared by table, button and tab styling, so
 * changing one constant changes every place that uses it.
 */
public class MainFrame extends JFrame {

    private static final Color COLOR_PRIMARIO = new Color(8, 78, 61);
    private static final Color COLOR_PRIMARIO_OSCURO = new Color(5, 48, 43);
    private static final Color COLOR_PRIMARIO_SUAVE = new Color(222, 241, 235);
    private static final Color COLOR_ACENTO = new Color(28, 119, 113);
    private static final Color COLOR_FONDO = new Color(244, 247, 246);
    private static final Color COLOR_PANEL = new Color(255, 255, 255);
    private static final Color COLOR_LINEA = new Color(218, 226, 223);
    private static final Color COLOR_TEXTO = new Color(31, 41, 46);
    private static final Color COLOR_TEXTO_SUAVE = new Color(91, 103, 110);
    /**
     * If "Segoe UI" is not installed, AWT substitutes a default logical font rather than failing.
     */
    private static final Font FUENTE_BASE = new Font("Segoe UI", Font.PLAIN, 13);
    private static final Font FUENTE_BASE_NEGRITA = new Font("Segoe UI", Font.BOLD, 13);
    
    /**
     * These two labels stay null until crearPanelResumenDatos runs, and
     * actualizarNumeracionYResumenDatos checks for that before writing to them.
     */
    private JLabel lblResumenMatrizDatos;
    private JLabel lblResumenCeldasDatos;
    /**
     * The row-number table and its model are built by crearScrollDatosConNumeracionFilas and
     * refilled on each summary update.
     */
    private JTable tablaNumeracionDatos;
    private DefaultTableModel modeloNumeracionDatos;
    private JTable tablaDatos;
    private JTable tablaVariables;
    private JTable tablaDimensiones;
    private JTable tablaResultados;
    private JTable tablaEvidenciaInversion;
    private JTable tablaAlfaCronbach, tablaBaremos;
    /**
     * Source of the row and column counts and of the missing-cell scan; a null model is treated as
     * an empty 0 x 0 matrix.
     */
    private DefaultTableModel modeloTablaDatos;

    /**
     * Assigns the two summary label fields as a side effect, so calling it again leaves only the
     * newest panel receiving updates; the initial texts match the zero state.
     */
    private JPanel crearPanelResumenDatos() {
        JPanel panelResumen = new JPanel(new BorderLayout(12, 4));
        panelResumen.setBackground(new Color(248, 250, 249));
        // Draws only a top and bottom line, with inner padding inside them.
        panelResumen.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(220, 225, 223)),
                BorderFactory.createEmptyBorder(7, 12, 7, 12)
        ));

        JLabel lblTitulo = new JLabel("Resumen de matriz:");
        lblTitulo.setFont(new Font("Segoe UI", Font.BOLD, 13));
        lblTitulo.setForeground(new Color(0, 105, 70));

        lblResumenMatrizDatos = new JLabel("Filas/casos: 0 | Columnas/variables: 0");
        lblResumenMatrizDatos.setFont(new Font("Segoe UI", Font.BOLD, 13));
        lblResumenMatrizDatos.setForeground(new Color(45, 45, 45));

        lblResumenCeldasDatos = new JLabel("Celdas: 0 | Con dato: 0 | Perdidas: 0");
        lblResumenCeldasDatos.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        lblResumenCeldasDatos.setForeground(new Color(75, 75, 75));

        JPanel panelTextos = new JPanel(new GridLayout(2, 1, 2, 2));
        // Made non-opaque so the panel's light background shows behind both text rows.
        panelTextos.setOpaque(false);
        panelTextos.add(lblResumenMatrizDatos);
        panelTextos.add(lblResumenCeldasDatos);

        panelResumen.add(lblTitulo, BorderLayout.WEST);
        panelResumen.add(panelTextos, BorderLayout.CENTER);
        return panelResumen;
    }

    /**
     * Requires tablaDatos to be non-null, because it is wrapped here and its row height is read
     * below. Case numbers live in a separate table in the row-header viewport, so they scroll
     * vertically with the data but stay put when scrolling sideways.
     */
    private JScrollPane crearScrollDatosConNumeracionFilas() {
        JScrollPane spDatos = new JScrollPane(tablaDatos);

        modeloNumeracionDatos = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        modeloNumeracionDatos.addColumn("Caso");

        tablaNumeracionDatos = new JTable(modeloNumeracionDatos);
        tablaNumeracionDatos.setFont(new Font("Segoe UI", Font.BOLD, 12));
        tablaNumeracionDatos.setRowHeight(tablaDatos.getRowHeight());
        tablaNumeracionDatos.setShowGrid(true);
        tablaNumeracionDatos.setGridColor(new Color(230, 230, 230));
        tablaNumeracionDatos.setBackground(new Color(245, 248, 247));
        tablaNumeracionDatos.setForeground(new Color(65, 65, 65));
        // Disabled so the number column cannot be selected or clicked; it only mirrors the data
        // rows.
        tablaNumeracionDatos.setEnabled(false);
        tablaNumeracionDatos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Width is fixed at 62 px, matching the viewport and preferred sizes set below, so the
        // number column never grows or shrinks.
        tablaNumeracionDatos.getColumnModel().getColumn(0).setPreferredWidth(62);
        tablaNumeracionDatos.getColumnModel().getColumn(0).setMinWidth(62);
        tablaNumeracionDatos.getColumnModel().getColumn(0).setMaxWidth(62);
        tablaNumeracionDatos.setPreferredScrollableViewportSize(new Dimension(62, 0));

        // JScrollPane keeps the row-header viewport's vertical position in step with the main
        // viewport.
        JViewport rowHeader = new JViewport();
        rowHeader.setView(tablaNumeracionDatos);
        rowHeader.setPreferredSize(new Dimension(62, 0));
        spDatos.setRowHeader(rowHeader);

        // Fills the corner above the number column and to the left of the data table's header.
        JLabel lblCorner = new JLabel("Caso", SwingConstants.CENTER);
        lblCorner.setFont(new Font("Segoe UI", Font.BOLD, 12));
        lblCorner.setOpaque(true);
        lblCorner.setBackground(new Color(245, 248, 247));
        lblCorner.setForeground(new Color(40, 40, 40));
        lblCorner.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, new Color(210, 210, 210)));
        spDatos.setCorner(JScrollPane.UPPER_LEFT_CORNER, lblCorner);

        return spDatos;
    }

    /**
     * Recomputes everything from modeloTablaDatos. For example, 3 rows x 4 columns with 2 blank
     * cells gives Celdas 12, Con dato 10, Perdidas 2, and a percentage of 200.0 / 12 ≈ 16.67
     * before redondear.
     */
    private void actualizarNumeracionYResumenDatos() {
        int filas = modeloTablaDatos == null ? 0 : modeloTablaDatos.getRowCount();
        int columnas = modeloTablaDatos == null ? 0 : modeloTablaDatos.getColumnCount();

        if (modeloNumeracionDatos != null) {
            // Clearing first means repeated calls renumber 1..filas instead of appending more
            // numbers.
            modeloNumeracionDatos.setRowCount(0);
            for (int i = 0; i < filas; i++) {
                modeloNumeracionDatos.addRow(new Object[]{i + 1});
            }
        }

        int conDato = 0;
        int perdidas = 0;
        if (modeloTablaDatos != null) {
            for (int i = 0; i < filas; i++) {
                for (int j = 0; j < columnas; j++) {
                    Object valor = modeloTablaDatos.getValueAt(i, j);
                    // A cell counts as missing when it is null or whitespace after toString; "0"
                    // or any other visible text counts as data.
                    if (valor == null || valor.toString().trim().isEmpty()) {
                        perdidas++;
                    } else {
                        conDato++;
                    }
                }
            }
        }

        int totalCeldas = filas * columnas;
        // Guards the zero-cell case, which would otherwise divide by zero.
        double porcentajePerdidas = totalCeldas == 0 ? 0.0 : (perdidas * 100.0) / totalCeldas;

        if (lblResumenMatrizDatos != null) {
            lblResumenMatrizDatos.setText("Filas/casos: " + filas + " | Columnas/variables: " + columnas);
        }
        if (lblResumenCeldasDatos != null) {
            lblResumenCeldasDatos.setText("Celdas: " + totalCeldas + " | Con dato: " + conDato
                    + " | Perdidas: " + perdidas + " (" + redondear(porcentajePerdidas, 2) + "%)");
        }
        // The data table's row height can change after construction (the global styling pass
        // resets it), so it is copied again here to keep the numbers aligned with their rows.
        if (tablaNumeracionDatos != null && tablaDatos != null) {
            tablaNumeracionDatos.setRowHeight(tablaDatos.getRowHeight());
            tablaNumeracionDatos.revalidate();
            tablaNumeracionDatos.repaint();
        }
    }

    /**
     * Null tables are ignored. AUTO_RESIZE_OFF keeps the widths set by
     * ajustarColumnasAutomaticamente and lets a horizontal scrollbar appear instead of squeezing
     * the columns.
     */
    private void aplicarEstiloTabla(JTable tabla) {
        if (tabla == null) return;
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabla.setFont(FUENTE_BASE);
        tabla.setRowHeight(30);
        tabla.setShowGrid(true);
        tabla.setGridColor(new Color(224, 231, 228));
        tabla.setIntercellSpacing(new Dimension(8, 4));
        tabla.setFillsViewportHeight(true);
        tabla.setBackground(Color.WHITE);
        tabla.setForeground(COLOR_TEXTO);
        tabla.setSelectionBackground(new Color(203, 232, 224));
        tabla.setSelectionForeground(new Color(15, 40, 37));
        tabla.setRowMargin(3);
        // Registered for Object.class, so it applies to every column of a model whose
        // getColumnClass returns Object, as DefaultTableModel's does.
        tabla.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Set after super because DefaultTableCellRenderer assigns its own focus or
                // no-focus border on each call; this padding replaces it.
                setBorder(BorderFactory.createEmptyBorder(3, 8, 3, 8));
                // Unselected rows alternate, with row 0 white and row 1 tinted; selected rows keep
                // the table's selection colors.
                if (!isSelected) {
                    c.setBackground(row % 2 == 0 ? Color.WHITE : new Color(248, 251, 250));
                    c.setForeground(COLOR_TEXTO);
                }
                return c;
            }
        });
        if (tabla.getTableHeader() != null) {
            tabla.getTableHeader().setFont(FUENTE_BASE_NEGRITA);
            tabla.getTableHeader().setBackground(COLOR_PRIMARIO_SUAVE);
            tabla.getTableHeader().setForeground(COLOR_PRIMARIO_OSCURO);
            tabla.getTableHeader().setReorderingAllowed(false);
            // Keeps the header's current preferred width and fixes only its height.
            tabla.getTableHeader().setPreferredSize(new Dimension(tabla.getTableHeader().getPreferredSize().width, 34));
        }
    }

    /**
     * Default bounds of 70 to 360 px per column.
     */
    private void ajustarColumnasAutomaticamente(JTable tabla) {
        ajustarColumnasAutomaticamente(tabla, 70, 360);
    }

    /**
     * Each column width is the largest of minimo, header width + 24 and every cell width + 24,
     * capped at maximo. With minimo 80 and maximo 320, a 50 px header gives 80; a 310 px cell
     * gives 334, which is capped to 320 and ends the scan of that column. With zero rows the loop
     * never runs, so a header wider than maximo is not capped.
     */
    private void ajustarColumnasAutomaticamente(JTable tabla, int minimo, int maximo) {
        if (tabla == null || tabla.getColumnModel() == null || tabla.getColumnCount() == 0) return;

        for (int col = 0; col < tabla.getColumnCount(); col++) {
            TableColumn columna = tabla.getColumnModel().getColumn(col);
            int ancho = minimo;

            if (tabla.getTableHeader() != null) {
                TableCellRenderer headerRenderer = tabla.getTableHeader().getDefaultRenderer();
                Component headerComponent = headerRenderer.getTableCellRendererComponent(
                        tabla, columna.getHeaderValue(), false, false, 0, col);
                ancho = Math.max(ancho, headerComponent.getPreferredSize().width + 24);
            }

            for (int fila = 0; fila < tabla.getRowCount(); fila++) {
                TableCellRenderer renderer = tabla.getCellRenderer(fila, col);
                // prepareRenderer fills the renderer with the real cell value, so the measured
                // width reflects the content actually shown.
                Component comp = tabla.prepareRenderer(renderer, fila, col);
                ancho = Math.max(ancho, comp.getPreferredSize().width + 24);
                if (ancho >= maximo) {
                    ancho = maximo;
                    break;
                }
            }
            columna.setPreferredWidth(ancho);
            // Stops the user from dragging a column narrower than minimo.
            columna.setMinWidth(minimo);
        }
    }

    /**
     * Gives each main table its own bounds; tables not yet created are skipped by the null guard
     * in the sizing method.
     */
    private void ajustarTodasLasTablasPrincipales() {
        ajustarColumnasAutomaticamente(tablaDatos, 80, 320);
        ajustarColumnasAutomaticamente(tablaVariables, 90, 380);
        ajustarColumnasAutomaticamente(tablaDimensiones, 110, 420);
        ajustarColumnasAutomaticamente(tablaBaremos, 90, 420);
        ajustarColumnasAutomaticamente(tablaResultados, 80, 320);
        ajustarColumnasAutomaticamente(tablaEvidenciaInversion, 100, 420);
        ajustarColumnasAutomaticamente(tablaAlfaCronbach, 100, 460);
    }

    /**
     * Passes every new button through ajustarBotonZoom, the same step the global styling pass
     * applies to buttons that have not opted out.
     */
    private JButton crearBoton(String texto) {
        JButton boton = new BotonInudi(texto);
        ajustarBotonZoom(boton);
        return boton;
    }

    /**
     * Matches keywords in the lower-cased label, so renaming a button can change its style
     * category.
     */
    private boolean esBotonPrincipal(String texto) {
        if (texto == null) return false;
        String t = texto.toLowerCase();
        return t.contains("pegar datos")
                || t.contains("validar datos")
                || t.contains("calcular puntajes")
                || t.contains("baremar resultados")
                || t.contains("generar frecuencias")
                || t.contains("generar gráficos")
                || t.contains("generar interpretación")
                || t.contains("generar descriptivos");
    }

    /**
     * A label that matches both this and another category is still styled as a warning unless it
     * is principal, because paintComponent tests principal first, then advertencia, then
     * secundario.
     */
    private boolean esBotonAdvertencia(String texto) {
        if (texto == null) return false;
        String t = texto.toLowerCase();
        return t.contains("limpiar") || t.contains("salir") || t.contains("eliminar");
    }

    /**
     * Substring keywords plus three exact labels; the second exact label uses the Unicode minus
     * sign U+2212, so a label typed with an ASCII hyphen will not match.
     */
    private boolean esBotonSecundarioImportante(String texto) {
        if (texto == null) return false;
        String t = texto.toLowerCase();
        return t.contains("copiar")
                || t.contains("exportar")
                || t.contains("actualizar")
                || t.contains("configurar")
                || t.contains("codificar")
                || t.contains("color")
                || t.contains("alfa")
                || t.contains("evidencia")
                || t.equals("a+")
                || t.equals("a\u2212")
                || t.equals("100%");
    }

    /**
     * Paints its own rounded background, border and text. The look-and-feel fill and border are
     * switched off so they do not draw over it. Colors are recomputed from getText on every paint,
     * so setText also updates the style.
     */
    private class BotonInudi extends JButton {
        BotonInudi(String texto) {
            super(texto);
            setFont(FUENTE_BASE_NEGRITA);
            setFocusPainted(false);
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            setContentAreaFilled(false);
            setBorderPainted(false);
            setOpaque(false);
            setRolloverEnabled(true);
            setForeground(colorTextoBoton(texto, true));
            setBorder(BorderFactory.createEmptyBorder(8, 13, 8, 13));
        }

        @Override
        public Dimension getPreferredSize() {
            // With the 8/13 empty border, width is the text width + 26 + escalar(10), and height
            // is at least escalar(34).
            FontMetrics fm = getFontMetrics(getFont());
            Insets ins = getInsets();
            int ancho = fm.stringWidth(getText()) + ins.left + ins.right + escalar(10);
            int alto = Math.max(escalar(34), fm.getHeight() + ins.top + ins.bottom + escalar(3));
            return new Dimension(ancho, alto);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Works on a copy so the antialiasing hint and colors do not leak into the caller's
            // Graphics; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            String texto = getText() == null ? "" : getText();
            boolean principal = esBotonPrincipal(texto);
            boolean advertencia = esBotonAdvertencia(texto);
            boolean secundarioImportante = esBotonSecundarioImportante(texto);
            boolean habilitado = isEnabled();
            boolean pressed = getModel().isPressed();
            boolean rollover = getModel().isRollover();

            Color fondo;
            Color borde;
            Color colorTexto;

            // Disabled state is checked first, so a disabled principal button keeps only a lighter
            // tint and loses its dark fill.
            if (!habilitado) {
                fondo = principal ? new Color(221, 234, 230) : new Color(239, 243, 241);
                borde = new Color(197, 211, 206);
                colorTexto = new Color(91, 109, 103);
            } else if (principal) {
                fondo = pressed ? COLOR_PRIMARIO_OSCURO : (rollover ? new Color(12, 96, 76) : COLOR_PRIMARIO);
                borde = COLOR_PRIMARIO_OSCURO;
                colorTexto = Color.WHITE;
            } else if (advertencia) {
                fondo = pressed ? new Color(247, 232, 224) : (rollover ? new Color(255, 244, 237) : new Color(255, 250, 246));
                borde = new Color(207, 169, 150);
                colorTexto = new Color(124, 55, 35);
            } else if (secundarioImportante) {
                fondo = pressed ? new Color(221, 239, 235) : (rollover ? new Color(235, 247, 244) : Color.WHITE);
                borde = COLOR_ACENTO;
                colorTexto = COLOR_PRIMARIO_OSCURO;
            } else {
                fondo = pressed ? new Color(230, 237, 235) : (rollover ? new Color(248, 251, 250) : Color.WHITE);
                borde = COLOR_LINEA;
                colorTexto = COLOR_TEXTO;
            }

            // Width and height are reduced by 1 so the outline stroke stays inside the component
            // bounds.
            int arc = escalar(10);
            int w = getWidth() - 1;
            int h = getHeight() - 1;
            g2.setColor(fondo);
            g2.fillRoundRect(0, 0, w, h, arc, arc);
            g2.setColor(borde);
            g2.drawRoundRect(0, 0, w, h, arc, arc);
            // The focus ring is inset 2 px and semi-transparent (alpha 160). Math.max keeps its
            // size at 1 or more on very small buttons.
            if (isFocusOwner() && habilitado) {
                g2.setColor(new Color(183, 124, 35, 160));
                g2.drawRoundRect(2, 2, Math.max(1, w - 4), Math.max(1, h - 4), arc, arc);
            }

            g2.setFont(getFont());
            g2.setColor(colorTexto);
            FontMetrics fm = g2.getFontMetrics();
            // Text is shortened to the width inside the insets, with 20 px as the smallest width
            // used.
            String textoMostrar = abreviarTextoParaAncho(texto, fm, Math.max(20, getWidth() - getInsets().left - getInsets().right));
            int x = (getWidth() - fm.stringWidth(textoMostrar)) / 2;
            // Centers vertically by placing the baseline at the top gap plus the font ascent.
            int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
            // When the text is wider than the button, x would go negative, so it is held at half
            // the left inset.
            g2.drawString(textoMostrar, Math.max(getInsets().left / 2, x), y);
            g2.dispose();
        }
    }

    /**
     * Follows the same priority as paintComponent; it is used only for the foreground set in the
     * constructor.
     */
    private Color colorTextoBoton(String texto, boolean habilitado) {
        if (!habilitado) return new Color(91, 109, 103);
        if (esBotonPrincipal(texto)) return Color.WHITE;
        if (esBotonAdvertencia(texto)) return new Color(124, 55, 35);
        if (esBotonSecundarioImportante(texto)) return COLOR_PRIMARIO_OSCURO;
        return COLOR_TEXTO;
    }

    /**
     * Removes characters from the end one at a time until the prefix plus an ellipsis fits. It
     * always keeps at least one character, so the result may still exceed anchoMaximo. Null gives
     * "", and text that already fits is returned unchanged.
     */
    private String abreviarTextoParaAncho(String texto, FontMetrics fm, int anchoMaximo) {
        if (texto == null || fm.stringWidth(texto) <= anchoMaximo) return texto == null ? "" : texto;
        String puntos = "\u2026";
        int total = Math.max(1, texto.length());
        while (total > 1 && fm.stringWidth(texto.substring(0, total) + puntos) > anchoMaximo) {
            total--;
        }
        return texto.substring(0, Math.max(1, total)) + puntos;
    }

    /**
     * If the system look-and-feel cannot be set, the current one stays. The UIManager overrides
     * are applied afterwards in either case, and they affect components created or updated after
     * this call.
     */
    private void configurarTemaVisualBase() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ignored) {
        }
        UIManager.put("TabbedPane.selected", COLOR_PANEL);
        UIManager.put("TabbedPane.contentAreaColor", COLOR_PANEL);
        UIManager.put("TabbedPane.light", COLOR_PANEL);
        UIManager.put("TabbedPane.highlight", COLOR_PANEL);
        UIManager.put("TabbedPane.focus", COLOR_ACENTO);
        UIManager.put("ScrollBar.width", 15);
        UIManager.put("Table.gridColor", COLOR_LINEA);
        UIManager.put("Table.selectionBackground", new Color(203, 232, 224));
        UIManager.put("Table.selectionForeground", COLOR_TEXTO);
    }

    /**
     * Restyles the whole frame, then revalidates and repaints so size and font changes take
     * effect.
     */
    private void aplicarEstiloGlobalComponentes() {
        aplicarEstiloGlobalComponentes(this);
        revalidate();
        repaint();
    }

    /**
     * The type checks are independent ifs, so a component can match several of them; a JTable, for
     * example, is also a Container and is recursed into at the end.
     */
    private void aplicarEstiloGlobalComponentes(Component comp) {
        if (comp == null) return;

        // Only opaque panels whose background is one of the three listed light colors are changed.
        // COLOR_PANEL is white, so repeating the pass has no further effect.
        if (comp instanceof JPanel panel) {
            Color fondoOriginal = panel.getBackground();
            boolean claro = fondoOriginal != null && (fondoOriginal.equals(new Color(238, 238, 238))
                    || fondoOriginal.equals(new Color(240, 240, 240))
                    || fondoOriginal.equals(Color.WHITE));
            if (panel.isOpaque() && claro) {
                panel.setBackground(COLOR_PANEL);
            }
        }

        if (comp instanceof JTextArea area) {
            area.setBackground(COLOR_PANEL);
            area.setForeground(COLOR_TEXTO);
            area.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
            area.setBorder(BorderFactory.createEmptyBorder(escalar(10), escalar(12), escalar(10), escalar(12)));
        }

        if (comp instanceof JTextField field) {
            field.setBackground(Color.WHITE);
            field.setForeground(COLOR_TEXTO);
            field.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
            field.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(COLOR_LINEA),
                    BorderFactory.createEmptyBorder(escalar(5), escalar(7), escalar(5), escalar(7))
            ));
        }

        if (comp instanceof JComboBox<?> combo) {
            combo.setBackground(Color.WHITE);
            combo.setForeground(COLOR_TEXTO);
            combo.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
        }

        if (comp instanceof JCheckBox check) {
            check.setBackground(COLOR_PANEL);
            check.setForeground(COLOR_TEXTO);
            check.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
        }

        if (comp instanceof JButton button) {
            // Buttons with this client property set to Boolean.TRUE opt out of ajustarBotonZoom.
            Object sinZoom = button.getClientProperty("inudi.no.zoom.style");
            if (!Boolean.TRUE.equals(sinZoom)) {
                ajustarBotonZoom(button);
            }
        }

        if (comp instanceof JTable table) {
            table.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
            // Replaces the row height set by aplicarEstiloTabla. The data table's number column
            // catches up only on the next actualizarNumeracionYResumenDatos.
            table.setRowHeight(escalar(30));
            if (table.getTableHeader() != null) {
                table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, escalar(13)));
                table.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getPreferredSize().width, escalar(34)));
            }
        }

        if (comp instanceof JTabbedPane pestanas) {
            estilizarPestanas(pestanas);
        }

        if (comp instanceof JScrollPane scroll) {
            estilizarScroll(scroll);
        }

        if (comp instanceof JLabel label) {
            Font fuente = label.getFont();
            if (fuente != null) {
                // Keep the original size so repeated zoom passes scale from it, not from the last result
                Object base = label.getClientProperty("inudi.base.font.size");
                int tamanoBase;
                if (base instanceof Integer) {
                    tamanoBase = (Integer) base;
                } else {
                    tamanoBase = fuente.getSize();
                    label.putClientProperty("inudi.base.font.size", tamanoBase);
                }
                // Scales the stored base size after raising it to at least 11, and never lets the
                // result fall below 10.
                label.setFont(new Font(fuente.getName(), fuente.getStyle(), Math.max(10, escalar(Math.max(11, tamanoBase)))));
            }
        }

        if (comp instanceof Container contenedor) {
            // Recursion reaches nested components, such as the viewport and table inside each
            // JScrollPane.
            for (Component child : contenedor.getComponents()) {
                aplicarEstiloGlobalComponentes(child);
            }
        }
    }

    /**
     * Colors each tab according to the selection at call time. Later selection changes are handled
     * by actualizarColoresPestanas through a change listener.
     */
    private void estilizarPestanas(JTabbedPane pestanas) {
        if (pestanas == null) return;
        pestanas.setFont(new Font("Segoe UI", Font.BOLD, escalar(13)));
        pestanas.setBackground(COLOR_FONDO);
        pestanas.setForeground(COLOR_TEXTO_SUAVE);
        pestanas.setOpaque(true);
        for (int i = 0; i < pestanas.getTabCount(); i++) {
            boolean seleccionada = i == pestanas.getSelectedIndex();
            pestanas.setBackgroundAt(i, seleccionada ? COLOR_PANEL : new Color(233, 239, 237));
            pestanas.setForegroundAt(i, seleccionada ? COLOR_PRIMARIO_OSCURO : COLOR_TEXTO_SUAVE);
        }
        // The client-property marker ensures only one listener is added, however many times the
        // styling pass runs.
        if (pestanas.getClientProperty("inudi.tab.listener") == null) {
            pestanas.addChangeListener(e -> actualizarColoresPestanas((JTabbedPane) e.getSource()));
            pestanas.putClientProperty("inudi.tab.listener", Boolean.TRUE);
        }
    }

}
