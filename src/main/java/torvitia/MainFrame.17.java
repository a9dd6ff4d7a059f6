/*
 * Draws frequency charts for a table of levels, frequencies and percentages, and sets up the
 * window icon, a rounded image label and an update check. obtenerDatosGrafico turns the rows of a
 * DefaultTableModel into DatoGrafico records. The line and Pareto routines lay those records out
 * inside a common axis frame from dibujarEjes and add value text, centred labels and colours from
 * obtenerColorSerie. The frame's combo box, spinners and check boxes set the chart's look and are
 * read at paint time, and a control that is still null falls back to a default. The update check
 * fetches a version in the background and shows its prompt on the event thread.
 */
package torvitia;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.Scrollable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {

    /**
     * Colour of the horizontal grid lines that dibujarEjes draws behind every chart.
     */
    private static final Color COLOR_LINEA =
            new Color(218, 226, 223);

    /**
     * Chooses between the colour palette and grey shades in obtenerColorSerie; only the exact item
     * "Blanco y negro" switches to grey.
     */
    private JComboBox<String> cmbModoColorGrafico;

    private JSpinner spnTamEtiquetasGrafico;

    private JSpinner spnTamValoresGrafico;

    private JCheckBox chkMostrarValoresGrafico;

    private JCheckBox chkMostrarPorcentajesGrafico;

    private JCheckBox chkMostrarSombraGrafico;

    /**
     * The first two palette slots. Changing these recolours the first and second series, and also
     * the trend line, which always uses slot 0.
     */
    private Color colorPrincipalGrafico =
            COLOR_ACENTO;

    private Color colorSecundarioGrafico =
            COLOR_ACENTO_2;

    /**
     * One chart point: the level label, its count and its percentage as a number, after parsing by
     * obtenerDatosGrafico.
     */
    private static class DatoGrafico {
        String nivel;
        int frecuencia;
        double porcentaje;

        DatoGrafico(String nivel, int frecuencia, double porcentaje) {
            this.nivel = nivel;
            this.frecuencia = frecuencia;
            this.porcentaje = porcentaje;
        }
    }

    /**
     * A table row whose percentage is kept as display text rather than as a number.
     */
    private static class FilaFrecuencia {
        String nivel;
        int frecuencia;
        String porcentaje;

        FilaFrecuencia(String nivel, int frecuencia, String porcentaje) {
            this.nivel = nivel;
            this.frecuencia = frecuencia;
            this.porcentaje = porcentaje;
        }
    }

    /**
     * Chart canvas whose drawing helpers share the frame's option controls through MainFrame.this,
     * so the chart follows the current settings each time it is painted.
     */
    private class PanelGraficoFrecuencia extends JPanel implements Scrollable {

        private TablaFrecuenciaConfig config;

        /**
         * Plots the points left to right in list order and joins them with one polyline. For a
         * 660x500 panel, x0=95, y0=392, anchoGrafico=500 and altoGrafico=284.
         */
        private void dibujarLineaTendencia(Graphics2D g2, List<DatoGrafico> datos) {
            int x0 = 95;
            int y0 = getHeight() - 108;
            // The Math.max floors keep a usable plot area when the panel is smaller than the
            // margins.
            int anchoGrafico = Math.max(260, getWidth() - 160);
            int altoGrafico = Math.max(130, y0 - 108);

            int maxFrecuencia =
                    obtenerMaximaFrecuencia(datos);

            dibujarEjes(g2, x0, y0, anchoGrafico, altoGrafico);

            int[] xs = new int[datos.size()];
            int[] ys = new int[datos.size()];

            int n = datos.size();

            for (int i = 0; i < n; i++) {

                // Points are spread evenly with integer steps. With anchoGrafico=500 and n=5 the
                // step is (500-70)/4=107, giving x = 130, 237, 344, 451, 558. With n=1, max(1,
                // n-1) avoids dividing by zero and the single point sits at x0+35.
                xs[i] =
                        x0
                                + 35
                                + i * ((anchoGrafico - 70) / Math.max(1, n - 1));

                // Heights scale to the largest frequency and leave 28 px of headroom. A frequency
                // of 10 out of a maximum of 20 gives 392 - 0.5*256 = 264. When every count is
                // zero, all points sit on the baseline.
                ys[i] =
                        y0
                                - (maxFrecuencia == 0
                                ? 0
                                : (int) (((double) datos.get(i).frecuencia / maxFrecuencia)
                                * (altoGrafico - 28)));
            }

            g2.setStroke(
                    new BasicStroke(3f)
            );

            g2.setColor(obtenerColorSerie(0));

            // Segments are drawn before the markers so that the dots cover the line joints.
            for (int i = 0; i < xs.length - 1; i++) {

                g2.drawLine(
                        xs[i],
                        ys[i],
                        xs[i + 1],
                        ys[i + 1]
                );
            }

            for (int i = 0; i < datos.size(); i++) {

                DatoGrafico d = datos.get(i);

                g2.setColor(obtenerColorSerie(i));

                g2.fillOval(
                        xs[i] - 7,
                        ys[i] - 7,
                        14,
                        14
                );

                // The small white centre turns each filled dot into a ring.
                g2.setColor(Color.WHITE);

                g2.fillOval(
                        xs[i] - 3,
                        ys[i] - 3,
                        6,
                        6
                );

                // Clamping to 126 stops value text from rising into the top margin for the tallest
                // points.
                dibujarTextoValor(
                        g2,
                        d,
                        xs[i],
                        Math.max(126, ys[i] - 12),
                        true
                );

                dibujarEtiquetaCentrada(
                        g2,
                        d.nivel,
                        xs[i],
                        y0 + 28,
                        90
                );
            }
        }

        /**
         * Sorts a copy by descending frequency, so the caller's list keeps its order. It then
         * draws bars and a cumulative-percentage line over them. Both use the same altoGrafico-28
         * scale, so the last cumulative point lines up with the tallest bar's height.
         */
        private void dibujarPareto(Graphics2D g2, List<DatoGrafico> datos) {
            List<DatoGrafico> ordenados = new ArrayList<>(datos);

            ordenados.sort(
                    (a, b) -> Integer.compare(
                            b.frecuencia,
                            a.frecuencia
                    )
            );

            int x0 = 95;
            int y0 = getHeight() - 108;
            int anchoGrafico = Math.max(260, getWidth() - 160);
            int altoGrafico = Math.max(130, y0 - 108);

            int maxFrecuencia =
                    obtenerMaximaFrecuencia(ordenados);

            int totalFrecuencia =
                    obtenerTotalFrecuencias(ordenados);

            dibujarEjes(g2, x0, y0, anchoGrafico, altoGrafico);

            double acumulado = 0;

            int n = ordenados.size();

            // The gap between bars shrinks as n grows and stays between 14 and 34 px. For
            // anchoGrafico=500 and n=4: 500/max(8,20)=25, so espacio=25.
            int espacio = Math.max(
                    14,
                    Math.min(34, anchoGrafico / Math.max(8, n * 5))
            );
            // The bar width is what remains after n+1 gaps, clamped to 30..140. Continuing the
            // example: (500-125)/4=93, the total width is 4*93+125=497, and the bars start at
            // 95+max(25, 1+25)=121, which roughly centres them.
            int anchoCalculado = (anchoGrafico - espacio * (n + 1)) / Math.max(1, n);
            int anchoBarra = Math.max(30, Math.min(140, anchoCalculado));
            int anchoTotalBarras = n * anchoBarra + espacio * (n + 1);
            int inicioX = x0 + Math.max(espacio, (anchoGrafico - anchoTotalBarras) / 2 + espacio);

            // A value of -1 marks that no earlier cumulative point exists yet, so the first
            // iteration draws only a dot.
            int prevX = -1;
            int prevY = -1;

            for (int i = 0; i < ordenados.size(); i++) {
                DatoGrafico d = ordenados.get(i);

                int altura =
                        maxFrecuencia == 0
                                ? 0
                                : (int) (((double) d.frecuencia / maxFrecuencia)
                                * (altoGrafico - 28));

                int xBarra = inicioX + i * (anchoBarra + espacio);
                int yBarra = y0 - altura;

                dibujarBarraModerna(
                        g2,
                        xBarra,
                        yBarra,
                        anchoBarra,
                        altura,
                        obtenerColorSerie(i),
                        true
                );

                dibujarTextoValor(
                        g2,
                        d,
                        xBarra + anchoBarra / 2,
                        Math.max(126, yBarra - 8),
                        true
                );

                dibujarEtiquetaCentrada(
                        g2,
                        d.nivel,
                        xBarra + anchoBarra / 2,
                        y0 + 28,
                        Math.max(46, anchoBarra + 20)
                );

                // Línea del porcentaje acumulado sobre las barras ordenadas
                acumulado += d.frecuencia;

                // For counts 10, 6, 3, 1 (total 20) the running shares are 0.50, 0.80, 0.95 and
                // 1.00. A zero total keeps every point at the baseline.
                double porcentajeAcumulado =
                        totalFrecuencia == 0
                                ? 0
                                : acumulado / totalFrecuencia;

                int xLinea = xBarra + anchoBarra / 2;

                int yLinea =
                        y0 - (int) (porcentajeAcumulado * (altoGrafico - 28));

                g2.setColor(new Color(40, 40, 40));

                g2.fillOval(
                        xLinea - 5,
                        yLinea - 5,
                        10,
                        10
                );

                if (prevX >= 0) {

                    // The stroke is set after dibujarBarraModerna has run, so the connector is
                    // always 2.5 px wide.
                    g2.setStroke(
                            new BasicStroke(2.5f)
                    );

                    g2.drawLine(
                            prevX,
                            prevY,
                            xLinea,
                            yLinea
                    );
                }

                prevX = xLinea;
                prevY = yLinea;
            }

        }

        /**
         * Draws five evenly spaced grid lines (i = 0..4) and then the darker x and y axes. With
         * altoGrafico=284 and y0=392 the grid sits at y = 392, 321, 250, 179, 108.
         */
        private void dibujarEjes(Graphics2D g2, int x0, int y0, int anchoGrafico, int altoGrafico) {
            g2.setColor(COLOR_LINEA);

            for (int i = 0; i <= 4; i++) {

                int y = y0 - (i * altoGrafico / 4);

                g2.drawLine(
                        x0,
                        y,
                        x0 + anchoGrafico,
                        y
                );
            }

            // The axes are drawn last so they stay visible on top of the grid line at the
            // baseline.
            g2.setColor(new Color(150, 150, 150));

            g2.setStroke(
                    new BasicStroke(1.4f)
            );

            g2.drawLine(
                    x0,
                    y0,
                    x0 + anchoGrafico,
                    y0
            );

            g2.drawLine(
                    x0,
                    y0,
                    x0,
                    y0 - altoGrafico
            );
        }

        /**
         * Paints a rounded bar with an optional drop shadow and a translucent white highlight.
         * Bars with no height or width are skipped, so zero-frequency levels leave an empty slot.
         */
        private void dibujarBarraModerna(
                Graphics2D g2,
                int x,
                int y,
                int ancho,
                int alto,
                Color color,
                boolean vertical
        ) {
            if (alto <= 0 || ancho <= 0) {
                return;
            }

            // A null shadow check box means no shadow. The shadow is offset 4 px right and 5 px
            // down.
            if (MainFrame.this.chkMostrarSombraGrafico != null && MainFrame.this.chkMostrarSombraGrafico.isSelected()) {
                g2.setColor(new Color(0, 0, 0, 35));
                g2.fillRoundRect(x + 4, y + 5, ancho, alto, 16, 16);
            }

            g2.setColor(color);
            g2.fillRoundRect(x, y, ancho, alto, 16, 16);

            g2.setColor(new Color(255, 255, 255, 95));

            // Vertical bars get a narrow highlight strip along the left edge, a quarter of the
            // width. Horizontal bars get a band across the top third.
            if (vertical) {
                g2.fillRoundRect(x + 4, y + 4, Math.max(4, ancho / 4), Math.max(4, alto - 8), 14, 14);
            } else {
                g2.fillRoundRect(x + 4, y + 4, Math.max(4, ancho - 8), Math.max(4, alto / 3), 14, 14);
            }
        }

        /**
         * Builds text such as "f=12 | 35.5%" from the count and from redondear(porcentaje, 2). The
         * separator appears only when both parts are shown.
         */
        private void dibujarTextoValor(Graphics2D g2, DatoGrafico d, int x, int y, boolean centrado) {
            // A check box that is still null counts as ticked, so values and percentages show by
            // default.
            boolean mostrarValores = MainFrame.this.chkMostrarValoresGrafico == null || MainFrame.this.chkMostrarValoresGrafico.isSelected();
            boolean mostrarPorcentajes = MainFrame.this.chkMostrarPorcentajesGrafico == null || MainFrame.this.chkMostrarPorcentajesGrafico.isSelected();

            if (!mostrarValores && !mostrarPorcentajes) {
                return;
            }

            String txt = "";

            if (mostrarValores) {
                txt = txt + "f=" + d.frecuencia;
            }

            if (mostrarPorcentajes) {
                if (!txt.isEmpty()) {
                    txt = txt + " | ";
                }

                txt = txt + redondear(d.porcentaje, 2) + "%";
            }

            // The font size comes from obtenerEnteroSpinner with 12 as its second argument.
            g2.setFont(new Font("Segoe UI", Font.BOLD, obtenerEnteroSpinner(MainFrame.this.spnTamValoresGrafico, 12)));
            g2.setColor(new Color(45, 45, 45));

            FontMetrics fm = g2.getFontMetrics();

            if (centrado) {
                g2.drawString(txt, x - fm.stringWidth(txt) / 2, y);
            } else {
                g2.drawString(txt, x, y);
            }
        }

        /**
         * Convenience overload with a 110 px width limit.
         */
        private void dibujarEtiquetaCentrada(Graphics2D g2, String txt, int x, int y) {
            dibujarEtiquetaCentrada(g2, txt, x, y, 110);
        }

        /**
         * Truncates the label to anchoMaximo before centring it on x, so long level names don't
         * overlap their neighbours.
         */
        private void dibujarEtiquetaCentrada(Graphics2D g2, String txt, int x, int y, int anchoMaximo) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));
            g2.setColor(new Color(55, 55, 55));

            String textoFinal = recortarTexto(g2, txt, anchoMaximo);
            FontMetrics fm = g2.getFontMetrics();

            g2.drawString(textoFinal, x - fm.stringWidth(textoFinal) / 2, y);
        }

        /**
         * Convenience overload with a 170 px width limit.
         */
        private void dibujarEtiquetaDerecha(Graphics2D g2, String txt, int x, int y) {
            dibujarEtiquetaDerecha(g2, txt, x, y, 170);
        }

        /**
         * Right-aligns the label so that it ends at x. The width limit is never below 50 px.
         */
        private void dibujarEtiquetaDerecha(Graphics2D g2, String txt, int x, int y, int anchoMaximo) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));
            g2.setColor(new Color(55, 55, 55));

            String textoFinal = recortarTexto(g2, txt, Math.max(50, anchoMaximo));
            FontMetrics fm = g2.getFontMetrics();

            g2.drawString(textoFinal, x - fm.stringWidth(textoFinal), y);
        }

        /**
         * Uses the font metrics already set on g2, so callers must set the font first. A null
         * input returns an empty string.
         */
        private String recortarTexto(Graphics2D g2, String txt, int anchoMaximo) {
            if (txt == null) {
                return "";
            }

            FontMetrics fm = g2.getFontMetrics();

            if (fm.stringWidth(txt) <= anchoMaximo) {
                return txt;
            }

            String puntos = "...";
            int anchoPuntos = fm.stringWidth(puntos);
            String recortado = txt;

            // Drops one trailing character at a time until the text plus "..." fits. At least one
            // character is always kept, so the result can still be wider than anchoMaximo.
            while (recortado.length() > 1 && fm.stringWidth(recortado) + anchoPuntos > anchoMaximo) {
                recortado = recortado.substring(0, recortado.length() - 1);
            }

            return recortado.trim() + puntos;
        }

        /**
         * Returns the pixel width of the widest level name in the label font. An empty list gives
         * 0.
         */
        private int obtenerAnchoMaximoEtiqueta(Graphics2D g2, List<DatoGrafico> datos) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));

            FontMetrics fm = g2.getFontMetrics();
            int ancho = 0;

            for (DatoGrafico d : datos) {
                ancho = Math.max(ancho, fm.stringWidth(d.nivel));
            }

            return ancho;
        }

        /**
         * Stacks one swatch and one text line per level, 34 px apart. The swatch is raised 14 px
         * so it lines up with the text baseline.
         */
        private void dibujarLeyenda(Graphics2D g2, List<DatoGrafico> datos, int x, int y) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));

            for (int i = 0; i < datos.size(); i++) {
                DatoGrafico d = datos.get(i);
                int yy = y + i * 34;

                g2.setColor(obtenerColorSerie(i));
                g2.fillRoundRect(x, yy - 14, 22, 22, 8, 8);

                g2.setColor(new Color(45, 45, 45));
                g2.drawString(
                        d.nivel + " | f=" + d.frecuencia + " | " + redondear(d.porcentaje, 2) + "%",
                        x + 34,
                        yy + 3
                );
            }
        }

        /**
         * The wording depends on the name of the table's first column: "Puntaje observado" selects
         * the raw-score text and any other name selects the scaled-levels text. The note sits 45
         * px above the bottom edge and is truncated to the panel width minus 90 px, with a floor
         * of 160.
         */
        private void dibujarNotaMetodologica(Graphics2D g2, String tipoGrafico) {
            String origenDatos =
                    config.modelo.getColumnName(0).equalsIgnoreCase("Puntaje observado")
                            ? "figura generada a partir de puntajes observados, frecuencias y porcentajes, sin baremos"
                            : "figura generada a partir de niveles baremados, frecuencias y porcentajes";

            String txt = "Nota metodológica: " + origenDatos + ". Tipo de gráfico: " + tipoGrafico + ".";

            g2.setFont(new Font("Segoe UI", Font.ITALIC, 11));
            g2.setColor(new Color(90, 90, 90));

            int x = 45;
            int y = getHeight() - 45;

            g2.drawString(recortarTexto(g2, txt, Math.max(160, getWidth() - 90)), x, y);
        }

        /**
         * Shown in place of a chart; the text starts at a fixed position near the top left.
         */
        private void dibujarMensajeSinDatos(Graphics2D g2) {
            g2.setFont(new Font(
                    "Segoe UI",
                    Font.BOLD,
                    18
            ));

            g2.setColor(new Color(80, 80, 80));

            g2.drawString(
                    "No hay datos disponibles para graficar.",
                    60,
                    90
            );
        }

        /**
         * Reads columns 0, 1 and 2 as level, frequency and percentage. Rows with a null cell, a
         * level equal to "Total" in any case, or a frequency that is not an integer are skipped,
         * so the totals row never becomes a bar.
         */
        private List<DatoGrafico> obtenerDatosGrafico(DefaultTableModel model) {
            List<DatoGrafico> lista = new ArrayList<>();

            for (int i = 0; i < model.getRowCount(); i++) {

                Object objNivel = model.getValueAt(i, 0);
                Object objFrecuencia = model.getValueAt(i, 1);
                Object objPorcentaje = model.getValueAt(i, 2);

                if (objNivel == null || objFrecuencia == null || objPorcentaje == null) {
                    continue;
                }

                String nivel = objNivel.toString();

                if (nivel.equalsIgnoreCase("Total")) {
                    continue;
                }

                int frecuencia;

                try {
                    frecuencia =
                            Integer.parseInt(
                                    objFrecuencia.toString()
                            );
                } catch (Exception e) {
                    continue;
                }

                double porcentaje =
                        convertirPorcentaje(
                                objPorcentaje.toString()
                        );

                lista.add(
                        new DatoGrafico(
                                nivel,
                                frecuencia,
                                porcentaje
                        )
                );
            }

            return lista;
        }

        /**
         * Accepts forms such as "45,5 %" by removing "%" and turning the comma into a decimal
         * point, which gives 45.5. Any text that still fails to parse becomes 0.
         */
        private double convertirPorcentaje(String valor) {
            try {
                valor = valor.replace("%", "");
                valor = valor.replace(",", ".");
                return Double.parseDouble(valor.trim());
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Starts at 0, so an empty list or all-zero counts give 0, which the callers test for
         * before dividing.
         */
        private int obtenerMaximaFrecuencia(List<DatoGrafico> datos) {
            int max = 0;

            for (DatoGrafico d : datos) {
                if (d.frecuencia > max) {
                    max = d.frecuencia;
                }
            }

            return max;
        }

        private int obtenerTotalFrecuencias(List<DatoGrafico> datos) {
            int total = 0;

            for (DatoGrafico d : datos) {
                total += d.frecuencia;
            }

            return total;
        }

        /**
         * In grey mode the shade cycles through steps of 35 modulo 160. Index 0 gives 55, index 4
         * gives 195 and index 5 gives 55+15=70, so the shades repeat after a few series.
         */
        private Color obtenerColorSerie(int indice) {
            String modo = MainFrame.this.cmbModoColorGrafico == null
                    ? "A color"
                    : MainFrame.this.cmbModoColorGrafico.getSelectedItem().toString();

            if (modo.equals("Blanco y negro")) {
                int gris = 55 + ((indice * 35) % 160);
                return new Color(gris, gris, gris);
            }

            Color[] paleta = {
                    colorPrincipalGrafico,
                    colorSecundarioGrafico,
                    new Color(83, 130, 161),
                    new Color(139, 153, 86),
                    new Color(129, 111, 154),
                    new Color(196, 129, 92),
                    new Color(82, 141, 128),
                    new Color(111, 121, 129)
            };

            // The index wraps around the eight colours, so index 8 reuses the main colour.
            return paleta[indice % paleta.length];
        }
    }

    /**
     * Loads the window icon from the classpath. If the resource is missing, ImageIO.read receives
     * null and throws, and the catch only prints a message, so the window keeps its default icon.
     */
    private void configurarIconoVentana() {
        try {
            Image icon =
                    ImageIO.read(
                            getClass().getResource(
                                    "/torvitia/inudi-baremator.png"
                            )
                    );

            setIconImage(icon);

        } catch (Exception e) {
            System.out.println(
                    "No se pudo cargar el icono: "
                            + e.getMessage()
            );
        }
    }

    /**
     * Builds a fixed-size label that paints the image scaled to the label and clipped to rounded
     * corners of radius radio.
     */
    private JLabel crearIconoRedondeado(String ruta, int ancho, int alto, int radio) {
        Image img =
                new ImageIcon(getClass().getResource(ruta)).getImage();

        JLabel lbl = new JLabel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                // Draws on a copy of the Graphics so that the clip and hints are dropped by
                // dispose and don't affect later painting.
                Graphics2D g2 =
                        (Graphics2D) g.create();

                g2.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON
                );

                g2.setClip(
                        new RoundRectangle2D.Float(
                                0,
                                0,
                                getWidth(),
                                getHeight(),
                                radio,
                                radio
                        )
                );

                g2.drawImage(
                        img,
                        0,
                        0,
                        getWidth(),
                        getHeight(),
                        this
                );

                g2.dispose();
            }
        };

        // Setting the preferred, minimum and maximum sizes to the same value stops layouts from
        // stretching or shrinking the image.
        Dimension tam = new Dimension(ancho, alto);

        lbl.setPreferredSize(tam);

        lbl.setMinimumSize(tam);

        lbl.setMaximumSize(tam);

        lbl.setOpaque(false);

        lbl.setAlignmentX(Component.CENTER_ALIGNMENT);

        return lbl;
    }

    /**
     * Fetches the published version on a background thread and handles the result in done(), which
     * runs on the event thread where the dialog can be shown.
     */
    private void verificarActualizacion() {

        new SwingWorker<String, Void>() {

            @Override
            protected String doInBackground() throws Exception {
                return UpdateManager.obtenerVersionWeb();
            }

            @Override
            protected void done() {

                try {

                    // get() rethrows any failure from doInBackground, so network and parsing
                    // errors end up in the catch below and are only printed.
                    String versionWeb = get();

                    // The installed version is written as a literal here and in the dialog text,
                    // so both places must change together.
                    if (UpdateManager.esVersionMayor(versionWeb, "1.0.0")) {

                        int op =
                                JOptionPane.showConfirmDialog(
                                        MainFrame.this,
                                        "Hay una version mas reciente disponible.\n\n"
                                                + "Version instalada: 1.0.0\n"
                                                + "Nueva version: " + versionWeb + "\n\n"
                                                + "Desea ir a la pagina de descarga?",
                                        "Actualizacion disponible",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.INFORMATION_MESSAGE
                                );

                        // The download page opens in the system browser only when the user answers
                        // Yes.
                        if (op == JOptionPane.YES_OPTION) {

                            Desktop.getDesktop()
                                    .browse(
                                            new URI(
                                                    "https://descargas.example/"
                                            )
                                    );
                        }
                    }

                } catch (Exception e) {

                    System.out.println(
                            "No se pudo verificar actualizacion: "
                                    + e.getMessage()
                    );
                }
            }

        }.execute();
    }

}
