/*
 * Builds scoring norms (baremos) and turns survey item data into scored levels, interpretation
 * text and clipboard exports inside a Swing window. Interval lists come from
 * generarBaremosActuales, which reads the scale bounds, the selected norm type and comma-separated
 * labels. For the empirical types it also pools per-row dimension averages and general averages
 * drawn from modeloTablaDatos. Those intervals fill the norms table and drive level lookups, while
 * the frequency models in tablasFrecuenciasDimensiones and tablaFrecuenciaVariableGeneral feed the
 * interpretation text and the copy actions. Frequency tables must exist before interpretation or
 * frequency copying does anything beyond showing a warning.
 */
package torvitia;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {

    private JTextArea txtInformacion;
    private JTextArea txtInterpretacion;
    private JTable tablaBaremos;
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaResultados;
    private DefaultTableModel modeloTablaBaremos;
    private JLabel lblEstado;
    private JTabbedPane pestanas;

    private JComboBox<String> cmbTipoBaremo;
    private JTextField txtMinimoEscala;
    private JTextField txtMaximoEscala;
    private JTextField txtEtiquetasBaremo;

    /**
     * Each dimension's column indices into modeloTablaDatos; obtenerPuntajesBaseParaBaremo
     * averages these columns row by row.
     */
    private List<DimensionConfig> dimensiones = new ArrayList<>();
    /**
     * Frequency tables read by interpretation and copying; when this list is empty and the general
     * table below is null, both actions stop with a warning.
     */
    private List<TablaFrecuenciaConfig> tablasFrecuenciasDimensiones = new ArrayList<>();
    private TablaFrecuenciaConfig tablaFrecuenciaVariableGeneral;

    /**
     * Holds a dimension's name, its columns as typed and the parsed column indices;
     * indicesColumnas is what scoring passes to calcularPromedioFila.
     */
    private static class DimensionConfig {
        String nombre;
        String columnasTexto;
        List<Integer> indicesColumnas;

        DimensionConfig(String nombre, String columnasTexto, List<Integer> indicesColumnas) {
            this.nombre = nombre;
            this.columnasTexto = columnasTexto;
            this.indicesColumnas = indicesColumnas;
        }
    }

    /**
     * One scoring interval. contiene tests against minimo, while tables and descriptions print
     * minimoVisual; both interval builders in this class pass the same value for the two fields.
     */
    private static class BaremoConfig {
        String nivel;
        double minimo;
        double minimoVisual;
        double maximo;
        boolean ultimoIntervalo;
        String criterio;

        /**
         * Defaults the criterion text to the equal-width label.
         */
        BaremoConfig(String nivel, double minimo, double minimoVisual, double maximo, boolean ultimoIntervalo) {
            this(nivel, minimo, minimoVisual, maximo, ultimoIntervalo, "Amplitud de rango");
        }

        BaremoConfig(String nivel, double minimo, double minimoVisual, double maximo, boolean ultimoIntervalo, String criterio) {
            this.nivel = nivel;
            this.minimo = minimo;
            this.minimoVisual = minimoVisual;
            this.maximo = maximo;
            this.ultimoIntervalo = ultimoIntervalo;
            this.criterio = criterio;
        }

        // The last interval includes its upper bound; the others are half-open.
        boolean contiene(double puntaje) {
            if (ultimoIntervalo) {
                return puntaje >= minimo && puntaje <= maximo;
            }
            // With intervals [1, 2.33) and [2.33, 5], a score of 2.33 falls only in the second, so
            // adjacent intervals never both claim a shared boundary.
            return puntaje >= minimo && puntaje < maximo;
        }
    }

    /**
     * Pairs a display name with a frequency table and its model; the methods here read nombre and
     * modelo.
     */
    private static class TablaFrecuenciaConfig {
        String nombre;
        JTable tabla;
        DefaultTableModel modelo;

        TablaFrecuenciaConfig(String nombre, JTable tabla, DefaultTableModel modelo) {
            this.nombre = nombre;
            this.tabla = tabla;
            this.modelo = modelo;
        }
    }

    /**
     * Snapshot of one frequency row; porcentaje keeps the displayed text, so it is inserted into
     * sentences unchanged.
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
     * Builds the full interpretation: one paragraph per dimension table, then the general
     * variable, then a fixed methodological note, and writes the result to txtInterpretacion.
     */
    private void generarInterpretacionAutomatica() {
        if (tablasFrecuenciasDimensiones.isEmpty() && tablaFrecuenciaVariableGeneral == null) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay frecuencias para interpretar.\n\nPrimero presione 'Generar frecuencias'.",
                    "Sin frecuencias",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        StringBuilder texto = new StringBuilder();
        texto.append("INTERPRETACIÓN AUTOMÁTICA DE RESULTADOS\n\n");

        // The numbered section headings are emitted only for the parts that exist, so the text can
        // hold section 2 without section 1.
        if (!tablasFrecuenciasDimensiones.isEmpty()) {
            texto.append("1. INTERPRETACIÓN POR DIMENSIONES\n\n");

            for (TablaFrecuenciaConfig config : tablasFrecuenciasDimensiones) {
                texto.append(generarTextoInterpretacionDimension(config));
                texto.append("\n");
            }
        }

        if (tablaFrecuenciaVariableGeneral != null) {
            texto.append("2. INTERPRETACIÓN DE LA VARIABLE GENERAL\n\n");
            texto.append(generarTextoInterpretacionVariableGeneral(tablaFrecuenciaVariableGeneral));
            texto.append("\n");
        }

        texto.append("Nota metodológica:\n\n");
        texto.append("La interpretación se genera a partir del nivel con mayor frecuencia. ");
        texto.append("Este texto puede ser usado como apoyo para redactar los resultados descriptivos, ");
        texto.append("pero debe ser revisado y contextualizado según el marco teórico de la investigación.");

        txtInterpretacion.setText(texto.toString());
        txtInformacion.setText(
                "Interpretación automática generada correctamente.\n\n"
                        + "Se generaron textos para:\n\n"
                        + "- Cada dimensión.\n"
                        + "- Variable general.\n\n"
                        + "Revise la pestaña 'Interpretación'."
        );
        lblEstado.setText("Estado: interpretación automática generada.");
        // Switches to the tab at index 9 so the generated text is in view.
        pestanas.setSelectedIndex(9);
    }

    /**
     * Writes one sentence about the most frequent row of a dimension's table, or a failure
     * sentence when no row qualifies.
     */
    private String generarTextoInterpretacionDimension(TablaFrecuenciaConfig config) {
        FilaFrecuencia fila = obtenerNivelPredominante(config.modelo);

        if (fila == null) {
            return "No se pudo generar interpretación para la dimensión " + config.nombre + ".\n";
        }

        // A table whose first column header is "Puntaje observado" holds raw scores rather than
        // levels, so the sentence avoids calling the value a level.
        boolean esSinBaremo = config.modelo.getColumnName(0).equalsIgnoreCase("Puntaje observado");

        if (esSinBaremo) {
            return "En la dimensión " + config.nombre
                    + ", el puntaje observado con mayor frecuencia fue "
                    + fila.nivel
                    + ", con una frecuencia de "
                    + fila.frecuencia
                    + " participantes, equivalente al "
                    + fila.porcentaje
                    + " del total. Este resultado describe la concentración empírica de puntajes sin aplicar baremación interpretativa.\n";
        }

        // A level label may carry a bracketed range after its name; only the name goes into the
        // sentence and its lower-case form.
        String nivel = extraerSoloNivel(fila.nivel);

        return "En la dimensión " + config.nombre
                + ", el nivel predominante fue "
                + nivel
                + ", con una frecuencia de "
                + fila.frecuencia
                + " participantes, equivalente al "
                + fila.porcentaje
                + " del total. Esto indica que la mayoría de los encuestados se ubica en un nivel "
                + nivel.toLowerCase()
                + " respecto a dicha dimensión.\n";
    }

    /**
     * Same steps as the dimension sentence, worded for the overall variable.
     */
    private String generarTextoInterpretacionVariableGeneral(TablaFrecuenciaConfig config) {
        FilaFrecuencia fila = obtenerNivelPredominante(config.modelo);

        if (fila == null) {
            return "No se pudo generar interpretación para la variable general.\n";
        }

        boolean esSinBaremo = config.modelo.getColumnName(0).equalsIgnoreCase("Puntaje observado");

        if (esSinBaremo) {
            return "En la variable general, el puntaje observado con mayor frecuencia fue "
                    + fila.nivel
                    + ", con una frecuencia de "
                    + fila.frecuencia
                    + " participantes, equivalente al "
                    + fila.porcentaje
                    + " del total. Este resultado describe la distribución empírica de los puntajes sin aplicar baremación interpretativa.\n";
        }

        String nivel = extraerSoloNivel(fila.nivel);

        return "En la variable general, el nivel predominante fue "
                + nivel
                + ", con una frecuencia de "
                + fila.frecuencia
                + " participantes, equivalente al "
                + fila.porcentaje
                + " del total. Esto evidencia que la mayoría de los participantes presenta un nivel "
                + nivel.toLowerCase()
                + " en la variable evaluada.\n";
    }

    /**
     * Returns the trimmed text before the first "[", e.g. "Alto [3.67 - 5]" gives "Alto"; null
     * gives an empty string, and text without a bracket is only trimmed.
     */
    private String extraerSoloNivel(String textoNivel) {
        if (textoNivel == null) {
            return "";
        }

        int posicionCorchete = textoNivel.indexOf("[");

        if (posicionCorchete >= 0) {
            return textoNivel.substring(0, posicionCorchete).trim();
        }

        return textoNivel.trim();
    }

    /**
     * Scans columns 0 to 2 (label, count, percentage) and keeps the row with the highest count.
     * Rows with any null cell, the "Total" and "Sin datos" rows, and rows whose count does not
     * parse as an integer are skipped. The comparison is strict, so a tie keeps the earlier row:
     * counts 5, 8, 8 return the second row. Returns null when no row qualifies.
     */
    private FilaFrecuencia obtenerNivelPredominante(DefaultTableModel modelo) {
        FilaFrecuencia predominante = null;

        for (int fila = 0; fila < modelo.getRowCount(); fila++) {
            Object nivelObj = modelo.getValueAt(fila, 0);
            Object frecuenciaObj = modelo.getValueAt(fila, 1);
            Object porcentajeObj = modelo.getValueAt(fila, 2);

            if (nivelObj == null || frecuenciaObj == null || porcentajeObj == null) {
                continue;
            }

            String nivel = nivelObj.toString();

            if (nivel.equalsIgnoreCase("Total") || nivel.equalsIgnoreCase("Sin datos")) {
                continue;
            }

            int frecuencia;

            try {
                frecuencia = Integer.parseInt(frecuenciaObj.toString());
            } catch (Exception e) {
                continue;
            }

            String porcentaje = porcentajeObj.toString();

            if (predominante == null || frecuencia > predominante.frecuencia) {
                predominante = new FilaFrecuencia(nivel, frecuencia, porcentaje);
            }
        }

        return predominante;
    }

    /**
     * Serialises the results model as tab-separated text, one header line and one line per row
     * with null cells left empty, so pasting into a spreadsheet splits it into cells.
     */
    private void copiarResultados() {
        if (modeloTablaResultados.getRowCount() == 0 || modeloTablaResultados.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay resultados para copiar.\n\nPrimero calcule o bareme los resultados.",
                    "Sin resultados",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        StringBuilder texto = new StringBuilder();

        for (int columna = 0; columna < modeloTablaResultados.getColumnCount(); columna++) {
            texto.append(modeloTablaResultados.getColumnName(columna));
            if (columna < modeloTablaResultados.getColumnCount() - 1) {
                texto.append("\t");
            }
        }

        texto.append("\n");

        for (int fila = 0; fila < modeloTablaResultados.getRowCount(); fila++) {
            for (int columna = 0; columna < modeloTablaResultados.getColumnCount(); columna++) {
                Object valor = modeloTablaResultados.getValueAt(fila, columna);

                if (valor != null) {
                    texto.append(valor.toString());
                }

                if (columna < modeloTablaResultados.getColumnCount() - 1) {
                    texto.append("\t");
                }
            }

            texto.append("\n");
        }

        StringSelection seleccion = new StringSelection(texto.toString());
        // The owner argument is null, so no callback runs when another program later replaces the
        // clipboard contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(seleccion, null);

        txtInformacion.setText(
                "Resultados copiados correctamente.\n\n"
                        + "Ahora puede ir a Excel y presionar Ctrl + V para pegar la tabla de resultados.\n\n"
                        + "Contenido copiado:\n\n"
                        + "- Encabezados de resultados.\n"
                        + "- Puntajes por dimensión.\n"
                        + "- Niveles baremados.\n"
                        + "- Variable general.\n"
                        + "- Nivel de variable general."
        );

        lblEstado.setText("Estado: resultados copiados al portapapeles.");
        // Brings tab 6 forward before the confirmation dialog appears.
        pestanas.setSelectedIndex(6);

        JOptionPane.showMessageDialog(
                this,
                "Resultados copiados correctamente.\n\nAhora puede pegarlos en Excel con Ctrl + V.",
                "Copiar resultados",
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * Copies every frequency table into one clipboard block: a section heading, then for each
     * table its name, its tab-separated grid and a blank line, with the general variable last.
     */
    private void copiarFrecuencias() {
        if (tablasFrecuenciasDimensiones.isEmpty() && tablaFrecuenciaVariableGeneral == null) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay frecuencias para copiar.\n\nPrimero presione 'Generar frecuencias'.",
                    "Sin frecuencias",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        StringBuilder texto = new StringBuilder();

        if (!tablasFrecuenciasDimensiones.isEmpty()) {
            texto.append("FRECUENCIAS POR DIMENSIONES\n\n");

            for (TablaFrecuenciaConfig config : tablasFrecuenciasDimensiones) {
                texto.append(config.nombre).append("\n");
                copiarModeloFrecuenciaEnTexto(config.modelo, texto);
                texto.append("\n");
            }
        }

        if (tablaFrecuenciaVariableGeneral != null) {
            texto.append("FRECUENCIA DE VARIABLE GENERAL\n\n");
            texto.append(tablaFrecuenciaVariableGeneral.nombre).append("\n");
            copiarModeloFrecuenciaEnTexto(tablaFrecuenciaVariableGeneral.modelo, texto);
            texto.append("\n");
        }

        StringSelection seleccion = new StringSelection(texto.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(seleccion, null);

        txtInformacion.setText(
                "Frecuencias copiadas correctamente.\n\n"
                        + "Ahora puede ir a Excel y presionar Ctrl + V.\n\n"
                        + "Se copiaron tablas separadas para:\n\n"
                        + "- Cada dimensión.\n"
                        + "- Variable general."
        );
        lblEstado.setText("Estado: frecuencias separadas copiadas al portapapeles.");
        pestanas.setSelectedIndex(7);

        JOptionPane.showMessageDialog(
                this,
                "Frecuencias copiadas correctamente.\n\nAhora puede pegarlas en Excel con Ctrl + V.",
                "Copiar frecuencias",
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * Appends a model's header line and rows as tab-separated text to the caller's builder; null
     * cells become empty strings, so column positions stay aligned.
     */
    private void copiarModeloFrecuenciaEnTexto(DefaultTableModel modelo, StringBuilder texto) {
        for (int columna = 0; columna < modelo.getColumnCount(); columna++) {
            texto.append(modelo.getColumnName(columna));
            if (columna < modelo.getColumnCount() - 1) {
                texto.append("\t");
            }
        }

        texto.append("\n");

        for (int fila = 0; fila < modelo.getRowCount(); fila++) {
            for (int columna = 0; columna < modelo.getColumnCount(); columna++) {
                Object valor = modelo.getValueAt(fila, columna);

                if (valor != null) {
                    texto.append(valor.toString());
                }

                if (columna < modelo.getColumnCount() - 1) {
                    texto.append("\t");
                }
            }

            texto.append("\n");
        }
    }

    /**
     * Only delegates to configurarEtiquetasPorTipoSinCambiarRango.
     */
    private void configurarEtiquetasPorTipo() {
        configurarEtiquetasPorTipoSinCambiarRango();
    }

    /**
     * Rebuilds the norms table on every insert, removal or attribute change in the field, so each
     * typed character recomputes the intervals; attaching the listener twice to one field would
     * rebuild twice per edit.
     */
    private void agregarActualizacionAutomaticaBaremo(JTextField campo) {
        campo.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                actualizarTablaBaremos();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                actualizarTablaBaremos();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                actualizarTablaBaremos();
            }
        });
    }

    /**
     * Clears the norms table and refills it from generarBaremosActuales with rounded bounds; an
     * invalid setup yields an empty list, which leaves the table empty rather than showing old
     * intervals. Does nothing while the model is null.
     */
    private void actualizarTablaBaremos() {
        if (modeloTablaBaremos == null) {
            return;
        }

        modeloTablaBaremos.setRowCount(0);

        List<BaremoConfig> baremos = generarBaremosActuales();

        for (BaremoConfig baremo : baremos) {
            modeloTablaBaremos.addRow(new Object[]{
                    baremo.nivel,
                    redondear(baremo.minimoVisual, 2),
                    redondear(baremo.maximo, 2),
                    baremo.criterio
            });
        }

        ajustarColumnasAutomaticamente(tablaBaremos, 90, 420);
    }

    /**
     * Returns an empty list when the maximum is not above the minimum, the labels are blank or
     * fewer than two, an empirical type has fewer than two pooled scores, or any parse or lookup
     * throws.
     */
    private List<BaremoConfig> generarBaremosActuales() {
        List<BaremoConfig> baremos = new ArrayList<>();

        try {
            // Commas become dots so a bound typed as "2,5" parses as 2.5.
            double minimoEscala = Double.parseDouble(txtMinimoEscala.getText().trim().replace(",", "."));
            double maximoEscala = Double.parseDouble(txtMaximoEscala.getText().trim().replace(",", "."));

            if (maximoEscala <= minimoEscala) {
                return baremos;
            }

            String tipoBaremo = cmbTipoBaremo.getSelectedItem().toString();
            String textoEtiquetas = txtEtiquetasBaremo.getText().trim();

            if (textoEtiquetas.isEmpty()) {
                return baremos;
            }

            // Each comma-separated label is one level, so the label count sets how many intervals
            // are built.
            String[] etiquetasArray = textoEtiquetas.split(",");

            if (etiquetasArray.length < 2) {
                return baremos;
            }

            // Empirical types pass their cut points to generarBaremosPorCortes, which accepts only
            // one more label than cuts: three labels here, four for quartiles.
            if (tipoBaremo.equals("Percentiles empíricos: P33 y P66")) {
                List<Double> puntajes = obtenerPuntajesBaseParaBaremo();

                if (puntajes.size() < 2) {
                    return baremos;
                }

                // Tertile cuts. For pooled scores 1, 2, 3, 4, 5 the position is 0.3333 × 4 = 1.33,
                // giving P33 = 2 + (3 - 2) × 0.33 = 2.33 and likewise P66 = 3.67.
                double p33 = calcularPercentil(puntajes, 33.333333);
                double p66 = calcularPercentil(puntajes, 66.666667);

                return generarBaremosPorCortes(
                        etiquetasArray,
                        minimoEscala,
                        maximoEscala,
                        new double[]{p33, p66},
                        "Percentiles empíricos calculados con puntajes válidos: P33="
                                + redondear(p33, 2) + ", P66=" + redondear(p66, 2)
                );
            }

            if (tipoBaremo.equals("Cuartiles empíricos: P25, P50 y P75")) {
                List<Double> puntajes = obtenerPuntajesBaseParaBaremo();

                if (puntajes.size() < 2) {
                    return baremos;
                }

                double p25 = calcularPercentil(puntajes, 25.0);
                double p50 = calcularPercentil(puntajes, 50.0);
                double p75 = calcularPercentil(puntajes, 75.0);

                return generarBaremosPorCortes(
                        etiquetasArray,
                        minimoEscala,
                        maximoEscala,
                        new double[]{p25, p50, p75},
                        "Cuartiles empíricos calculados con puntajes válidos: P25="
                                + redondear(p25, 2) + ", P50=" + redondear(p50, 2) + ", P75=" + redondear(p75, 2)
                );
            }

            // Cuts one sample standard deviation either side of the mean, so this type needs
            // exactly three labels.
            if (tipoBaremo.equals("Media ± desviación estándar")) {
                List<Double> puntajes = obtenerPuntajesBaseParaBaremo();

                if (puntajes.size() < 2) {
                    return baremos;
                }

                double media = calcularMedia(puntajes);
                double desviacion = calcularDesviacionEstandarMuestral(puntajes, media);

                return generarBaremosPorCortes(
                        etiquetasArray,
                        minimoEscala,
                        maximoEscala,
                        new double[]{media - desviacion, media + desviacion},
                        "Media ± DE con puntajes válidos: media="
                                + redondear(media, 2) + ", DE=" + redondear(desviacion, 2)
                );
            }

            // Equal-width split: minimum 1, maximum 5 and labels "Bajo,Medio,Alto" give width 4 /
            // 3 = 1.33 and intervals [1, 2.33), [2.33, 3.67), [3.67, 5].
            double amplitud = (maximoEscala - minimoEscala) / etiquetasArray.length;

            String criterio = "Amplitud de rango: (máximo - mínimo) / niveles = ("
                    + redondear(maximoEscala, 2) + " - " + redondear(minimoEscala, 2)
                    + ") / " + etiquetasArray.length + " = " + redondear(amplitud, 2);

            for (int i = 0; i < etiquetasArray.length; i++) {
                String nivel = etiquetasArray[i].trim();

                // A blank label between commas, as in "Bajo,,Alto", becomes "Nivel 2" from its
                // one-based position.
                if (nivel.isEmpty()) {
                    nivel = "Nivel " + (i + 1);
                }

                double minimoVisual = minimoEscala + (amplitud * i);
                // The last upper bound is set to the scale maximum directly, so accumulated
                // floating-point error cannot leave the maximum outside every interval.
                double maximo = (i == etiquetasArray.length - 1)
                        ? maximoEscala
                        : minimoEscala + (amplitud * (i + 1));

                // Only the last interval is closed at the top, which lets contiene accept a score
                // equal to the scale maximum.
                boolean ultimoIntervalo = i == etiquetasArray.length - 1;

                baremos.add(new BaremoConfig(
                        nivel,
                        minimoVisual,
                        minimoVisual,
                        maximo,
                        ultimoIntervalo,
                        criterio
                ));
            }

            return baremos;

        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Turns n cut points into n + 1 contiguous intervals, the first starting at the scale minimum
     * and the last ending at the scale maximum.
     */
    private List<BaremoConfig> generarBaremosPorCortes(
            String[] etiquetasArray,
            double minimoEscala,
            double maximoEscala,
            double[] cortes,
            String criterio
    ) {
        List<BaremoConfig> baremos = new ArrayList<>();

        // A label count that does not match the cuts returns an empty list, e.g. four labels with
        // the P33/P66 type.
        if (etiquetasArray.length != cortes.length + 1) {
            return baremos;
        }

        double[] cortesOrdenados = new double[cortes.length];

        // Cut points are clamped to the scale range.
        for (int i = 0; i < cortes.length; i++) {
            cortesOrdenados[i] = Math.max(minimoEscala, Math.min(maximoEscala, cortes[i]));
        }

        // Swaps adjacent cuts that are out of order in one left-to-right pass.
        for (int i = 1; i < cortesOrdenados.length; i++) {
            if (cortesOrdenados[i] < cortesOrdenados[i - 1]) {
                double temporal = cortesOrdenados[i - 1];
                cortesOrdenados[i - 1] = cortesOrdenados[i];
                cortesOrdenados[i] = temporal;
            }
        }

        // minimoActual carries each upper bound forward as the next lower bound, so intervals
        // touch with no gap. A cut clamped to the scale minimum, e.g. mean - SD = 0.4 on a 1 to 5
        // scale becoming 1, gives a first interval [1, 1) that no score falls in.
        double minimoActual = minimoEscala;

        for (int i = 0; i < etiquetasArray.length; i++) {
            String nivel = etiquetasArray[i].trim();

            if (nivel.isEmpty()) {
                nivel = "Nivel " + (i + 1);
            }

            double maximoActual;

            if (i < cortesOrdenados.length) {
                maximoActual = cortesOrdenados[i];
            } else {
                maximoActual = maximoEscala;
            }

            boolean ultimoIntervalo = i == etiquetasArray.length - 1;

            baremos.add(new BaremoConfig(
                    nivel,
                    minimoActual,
                    minimoActual,
                    maximoActual,
                    ultimoIntervalo,
                    criterio
            ));

            minimoActual = maximoActual;
        }

        return baremos;
    }

    /**
     * Pools, for each data row, every dimension average that exists plus the mean of those
     * averages, so a row with two scored dimensions adds three values. Rows with no scored
     * dimension add nothing; with no data rows or no dimensions the list is empty.
     */
    private List<Double> obtenerPuntajesBaseParaBaremo() {
        List<Double> puntajes = new ArrayList<>();

        if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0 || dimensiones == null || dimensiones.isEmpty()) {
            return puntajes;
        }

        for (int fila = 0; fila < modeloTablaDatos.getRowCount(); fila++) {
            double suma = 0;
            int dimensionesCalculadas = 0;

            for (DimensionConfig dimension : dimensiones) {
                Double puntajeDimension = calcularPromedioFila(fila, dimension.indicesColumnas);

                if (puntajeDimension != null) {
                    puntajes.add(puntajeDimension);
                    suma += puntajeDimension;
                    dimensionesCalculadas++;
                }
            }

            if (dimensionesCalculadas > 0) {
                puntajes.add(suma / dimensionesCalculadas);
            }
        }

        return puntajes;
    }

    // Percentile with linear interpolation between neighbouring sorted values.
    private double calcularPercentil(List<Double> valores, double percentil) {
        // Sorting a copy leaves the caller's list in its original order.
        List<Double> copia = new ArrayList<>(valores);
        copia.sort(Double::compareTo);

        // An empty list gives 0 and a single value is returned for every percentile.
        if (copia.isEmpty()) {
            return 0;
        }

        if (copia.size() == 1) {
            return copia.get(0);
        }

        // Position runs from 0 to n - 1; P25 over five values gives 0.25 × 4 = 1.0, a whole index,
        // so the second sorted value returns without interpolation.
        double posicion = (percentil / 100.0) * (copia.size() - 1);
        int indiceInferior = (int) Math.floor(posicion);
        int indiceSuperior = (int) Math.ceil(posicion);

        if (indiceInferior == indiceSuperior) {
            return copia.get(indiceInferior);
        }

        double peso = posicion - indiceInferior;
        return copia.get(indiceInferior) + (copia.get(indiceSuperior) - copia.get(indiceInferior)) * peso;
    }

    /**
     * Divides by the count, so an empty list would give NaN; the callers here check for at least
     * two values first.
     */
    private double calcularMedia(List<Double> valores) {
        double suma = 0;

        for (Double valor : valores) {
            suma += valor;
        }

        return suma / valores.size();
    }

    /**
     * Sample standard deviation with n - 1 in the denominator: values 2 and 4 have mean 3, squared
     * deviations summing to 2, and sqrt(2 / 1) = 1.41. Fewer than two values give 0.
     */
    private double calcularDesviacionEstandarMuestral(List<Double> valores, double media) {
        if (valores.size() < 2) {
            return 0;
        }

        double sumaCuadrados = 0;

        for (Double valor : valores) {
            double diferencia = valor - media;
            sumaCuadrados += diferencia * diferencia;
        }

        return Math.sqrt(sumaCuadrados / (valores.size() - 1));
    }

    /**
     * Returns the label of the first interval that contains the score; a score outside all
     * intervals, or an empty list, gives "Fuera de rango".
     */
    private String obtenerNivelPorBaremo(double puntaje, List<BaremoConfig> baremos) {
        for (BaremoConfig baremo : baremos) {
            if (baremo.contiene(puntaje)) {
                return baremo.nivel;
            }
        }

        return "Fuera de rango";
    }

    /**
     * Builds one "level : min - max" line per interval with the displayed lower bound, both bounds
     * rounded to two places.
     */
    private String obtenerDescripcionBaremo(List<BaremoConfig> baremos) {
        StringBuilder descripcion = new StringBuilder();

        for (BaremoConfig baremo : baremos) {
            descripcion.append(baremo.nivel)
                    .append(" : ")
                    .append(redondear(baremo.minimoVisual, 2))
                    .append(" - ")
                    .append(redondear(baremo.maximo, 2))
                    .append("\n");
        }

        return descripcion.toString();
    }

    /**
     * Averages only the cells that convert to numbers, after aplicarInversionSiCorresponde adjusts
     * each by its column index; cells 4, blank and 2 give 3. Returns null when no cell is numeric,
     * which obtenerPuntajesBaseParaBaremo treats as an unscored dimension.
     */
    private Double calcularPromedioFila(int fila, List<Integer> indicesColumnas) {
        double suma = 0;
        int cantidadValida = 0;

        for (Integer indice : indicesColumnas) {
            Object valor = modeloTablaDatos.getValueAt(fila, indice);
            Double numero = convertirANumero(valor);

            if (numero != null) {
                double valorAjustado = aplicarInversionSiCorresponde(numero, indice);
                suma += valorAjustado;
                cantidadValida++;
            }
        }

        if (cantidadValida == 0) {
            return null;
        }

        return suma / cantidadValida;
    }

    /**
     * Null and blank values give null; otherwise convertirTextoNumerico is tried first, and
     * convertirTextoLikertANumero only sees text for which that returned null.
     */
    private Double convertirANumero(Object valor) {
        if (valor == null) {
            return null;
        }

        String texto = valor.toString().trim();

        if (texto.isEmpty()) {
            return null;
        }

        Double numerico = convertirTextoNumerico(texto);

        if (numerico != null) {
            return numerico;
        }

        return convertirTextoLikertANumero(texto);
    }

}
