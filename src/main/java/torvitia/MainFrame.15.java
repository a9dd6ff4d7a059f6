/*
 * Records validation alerts in a detail table and counts them by severity. Those counts drive the
 * overall status text and a confirmation dialog that can block an action. The same class copies
 * the validation tables to the clipboard as tab-separated text and builds a methodological report
 * in the interpretation area. The report draws on the shared data model, dimensions, inverse
 * items, scale, level settings and whatever tables and chart tabs are already filled. The
 * missing-data section counts blank cells, then counts complete cases per dimension with a
 * numeric-conversion rule. Alerts feed the counters, which the status and dialog methods read
 * later. Each report section checks whether its source table has rows and otherwise writes an
 * instruction telling the user which button to press first.
 */
package torvitia;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Main application frame: data validation summary and alert tables, the automatic methodological
 * report, and the missing-data and complete-case counts.
 */
public class MainFrame extends JFrame {

    /**
     * Dimensions configured by the user, each with its column indices into the data model; the
     * report numbers them from 1 and the missing-data control visits them in list order.
     */
    private List<DimensionConfig> dimensiones = new ArrayList<>();
    private List<TablaFrecuenciaConfig> tablasFrecuenciasDimensiones = new ArrayList<>();
    /**
     * Columns treated as inverse items; the LinkedHashSet keeps insertion order and ignores
     * repeated indices. The report only checks whether it is empty and otherwise delegates its
     * text to obtenerTextoItemsInversos.
     */
    private Set<Integer> itemsInversos = new LinkedHashSet<>();
    /**
     * While false, confirmarContinuarConAlertasAltas returns true without asking, whatever the
     * alert counters hold.
     */
    private boolean validacionEjecutada = false;

    private JTextArea txtInformacion;
    private JTextArea txtInterpretacion;
    /**
     * Raw data grid; generarResumenDatosPerdidos and contarCasosCompletos read it directly, so
     * callers must have checked that it is non-null, as generarReporteMetodologicoAutomatico does.
     */
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaAlfaCronbach;
    private DefaultTableModel modeloTablaDescriptivosItems;
    private DefaultTableModel modeloTablaDescriptivosDimensiones;
    /**
     * Summary (indicator, value, status) and detail alert models; the helpers that fill them do
     * nothing while they are null.
     */
    private DefaultTableModel modeloTablaValidacionResumen;
    private DefaultTableModel modeloTablaValidacionDetalle;
    private JLabel lblEstado;
    private JTabbedPane pestanas;
    private JComboBox<String> cmbTipoBaremo;
    private JTextField txtEtiquetasBaremo;

    private JTabbedPane pestanasGraficosDimensiones;
    private JTabbedPane pestanasGraficosVariables;
    /**
     * Null means the general-variable frequency table has not been produced yet, which the report
     * uses to decide whether section 7 lists it.
     */
    private TablaFrecuenciaConfig tablaFrecuenciaVariableGeneral;

    /**
     * Each counter grows by one per alert row added through agregarAlertaValidacion, and is read
     * by the status text and the high-alert confirmation.
     */
    private int alertasAltas = 0;
    private int alertasMedias = 0;
    private int alertasBajas = 0;

    /**
     * Links a dimension name and the column text the user typed to the parsed column indices,
     * which are used directly as model column numbers in getValueAt.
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
     * One level of a norm table. minimo is the bound used for membership, while minimoVisual is
     * the lower bound printed in the report. The five-argument constructor sets criterio to
     * "Amplitud de rango".
     */
    private static class BaremoConfig {
        String nivel;
        double minimo;
        double minimoVisual;
        double maximo;
        boolean ultimoIntervalo;
        String criterio;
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
        /**
         * Intervals are half-open [minimo, maximo), except the one flagged as last, which also
         * includes maximo. For example, with levels 1–3 and 3–5 where the second is last, 3 and 5
         * both fall in the second level. Without the closed end, the scale maximum 5 would match
         * no level.
         */
        boolean contiene(double valor) {
            if (ultimoIntervalo) {
                return valor >= minimo && valor <= maximo;
            }
            return valor >= minimo && valor < maximo;
        }
    }

    /**
     * Pairs a frequency table's display name with its JTable and model, so the report can
     * summarize it by name.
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
     * Silently skips the row if the summary table has not been created.
     */
    private void agregarFilaResumenValidacion(String indicador, String valor, String estado) {
        if (modeloTablaValidacionResumen != null) {
            modeloTablaValidacionResumen.addRow(new Object[]{indicador, valor, estado});
        }
    }

    /**
     * High alerts take precedence over medium, and low alerts never change the status; for example
     * 0 high, 2 medium and 5 low yields "Continuar con precaución".
     */
    private String obtenerEstadoGeneralValidacion() {
        if (alertasAltas > 0) {
            return "Revisar antes de continuar";
        }
        if (alertasMedias > 0) {
            return "Continuar con precaución";
        }
        return "Apto para continuar";
    }

    /**
     * Adds one detail row and bumps exactly one severity counter. Nothing is counted if the detail
     * model is null, because the early return comes first. Severity matching ignores case; null or
     * any unrecognized text is counted and shown as "Baja".
     */
    private void agregarAlertaValidacion(String severidad, String modulo, String variable, String valor,
                                         String regla, int numeroFila, String descripcion,
                                         String valorEsperado, String accion, String observacion) {
        if (modeloTablaValidacionDetalle == null) {
            return;
        }
        if (severidad == null) {
            severidad = "Baja";
        }
        String severidadNormalizada;
        if (severidad.equalsIgnoreCase("Alta")) {
            severidadNormalizada = "Alta";
            alertasAltas++;
        } else if (severidad.equalsIgnoreCase("Media")) {
            severidadNormalizada = "Media";
            alertasMedias++;
        } else {
            severidadNormalizada = "Baja";
            alertasBajas++;
        }
        // Ten cells in column order. Null texts become empty strings, and a row number of zero or
        // less is left blank for alerts not tied to a specific case.
        modeloTablaValidacionDetalle.addRow(new Object[]{
                severidadNormalizada,
                valorSeguro(modulo),
                valorSeguro(variable),
                valorSeguro(valor),
                valorSeguro(regla),
                numeroFila <= 0 ? "" : String.valueOf(numeroFila),
                valorSeguro(descripcion),
                valorSeguro(valorEsperado),
                valorSeguro(accion),
                valorSeguro(observacion)
        });
    }

    /**
     * Keeps "null" out of table cells and out of the copied clipboard text.
     */
    private String valorSeguro(String texto) {
        return texto == null ? "" : texto;
    }

    /**
     * Locale.US forces a dot as the decimal separator whatever the default locale, so 3.14159
     * becomes "3.14" rather than "3,14".
     */
    private String formatearNumeroValidacion(double valor) {
        return String.format(Locale.US, "%.2f", valor);
    }

    /**
     * No dialog appears unless validation has run and at least one high alert is counted.
     * Otherwise the modal yes/no question embeds accionPrevista into its sentence.
     */
    private boolean confirmarContinuarConAlertasAltas(String accionPrevista) {
        if (!validacionEjecutada || alertasAltas <= 0) {
            return true;
        }
        int opcion = JOptionPane.showConfirmDialog(
                this,
                "La última validación detectó " + alertasAltas + " alerta(s) alta(s).\n\n"
                        + "Estas alertas pueden afectar " + accionPrevista + ".\n"
                        + "Se recomienda revisar la pestaña Validación antes de continuar.\n\n"
                        + "¿Desea continuar de todos modos?",
                "Alertas altas de validación",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
        );
        // Only an explicit Yes continues; No, or closing the dialog, makes the caller abandon the
        // action.
        return opcion == JOptionPane.YES_OPTION;
    }

    /**
     * Proceeds when either table has rows. A table without rows still contributes its header line
     * if its model exists, so the copied text keeps both sections.
     */
    private void copiarValidacion() {
        boolean hayResumen = modeloTablaValidacionResumen != null && modeloTablaValidacionResumen.getRowCount() > 0;
        boolean hayAlertas = modeloTablaValidacionDetalle != null && modeloTablaValidacionDetalle.getRowCount() > 0;
        if (!hayResumen && !hayAlertas) {
            JOptionPane.showMessageDialog(this, "No hay validación para copiar. Primero presione 'Validar datos'.", "Sin validación", JOptionPane.WARNING_MESSAGE);
            return;
        }
        StringBuilder texto = new StringBuilder();
        texto.append("VALIDACIÓN DE DATOS Y VALORES FUERA DE RANGO\n");
        texto.append("INUDI BAREMATOR\n\n");
        texto.append("RESUMEN DE VALIDACIÓN\n");
        // Either model may be null here; the helper then writes nothing beneath the heading.
        copiarModeloTablaEnTexto(modeloTablaValidacionResumen, texto);
        texto.append("\nDETALLE DE ALERTAS\n");
        copiarModeloTablaEnTexto(modeloTablaValidacionDetalle, texto);
        StringSelection stringSelection = new StringSelection(texto.toString());
        // A null owner means no callback arrives when another application replaces the clipboard
        // contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        txtInformacion.setText("Validación copiada correctamente.\n\n"
                + "Puede pegar el resumen y el detalle de alertas en Excel, Word o su reporte metodológico.");
        lblEstado.setText("Estado: validación copiada al portapapeles.");
    }

    /**
     * Writes the column names, then each row, with tabs between cells and no trailing tab. A null
     * cell becomes an empty field, so columns stay aligned; a 2-row, 3-column model yields three
     * lines with two tabs each.
     */
    private void copiarModeloTablaEnTexto(DefaultTableModel modelo, StringBuilder texto) {
        if (modelo == null) {
            return;
        }
        for (int c = 0; c < modelo.getColumnCount(); c++) {
            texto.append(modelo.getColumnName(c));
            if (c < modelo.getColumnCount() - 1) {
                texto.append("\t");
            }
        }
        texto.append("\n");
        for (int r = 0; r < modelo.getRowCount(); r++) {
            for (int c = 0; c < modelo.getColumnCount(); c++) {
                Object valor = modelo.getValueAt(r, c);
                if (valor != null) {
                    texto.append(valor.toString());
                }
                if (c < modelo.getColumnCount() - 1) {
                    texto.append("\t");
                }
            }
            texto.append("\n");
        }
    }

    /**
     * Needs data rows and at least one dimension; otherwise it warns and returns before touching
     * either text area. It then assembles ten numbered sections into one string, shows it in the
     * interpretation area, updates the info text and status, and switches tabs.
     */
    private void generarReporteMetodologicoAutomatico() {
        if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Primero debe pegar datos desde Excel.", "Sin datos", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (dimensiones.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Primero debe agregar al menos una dimensión.", "Sin dimensiones", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Levels are computed up front; an empty list makes section 4 print a notice instead of
        // the table.
        List<BaremoConfig> baremos = generarBaremosActuales();
        StringBuilder texto = new StringBuilder();
        texto.append("REPORTE METODOLÓGICO AUTOMÁTICO\n");
        texto.append("INUDI BAREMATOR\n");
        // Timestamp of generation in day/month/year, 24-hour form, using the default time zone.
        texto.append("Fecha de generación: ").append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())).append("\n\n");
        texto.append("1. DATOS PROCESADOS\n\n");
        texto.append("Se procesó una base de datos con ").append(modeloTablaDatos.getRowCount()).append(" casos y ").append(modeloTablaDatos.getColumnCount()).append(" columnas. ");
        texto.append("Los datos fueron importados desde una tabla copiada desde Excel o generados como datos de prueba dentro del software.\n\n");
        texto.append("Resumen de tipos de variable detectados o seleccionados:\n");
        texto.append(obtenerResumenTiposVariables()).append("\n");
        texto.append("2. ORGANIZACIÓN METODOLÓGICA DEL INSTRUMENTO\n\n");
        texto.append("El instrumento fue organizado en ").append(dimensiones.size()).append(" dimensión(es). ");
        texto.append("Cada dimensión fue calculada mediante el promedio de los ítems asociados, siempre que los valores fueran numéricos o respuestas Likert reconocidas por el sistema.\n\n");
        texto.append("Dimensiones configuradas:\n");
        for (int i = 0; i < dimensiones.size(); i++) {
            DimensionConfig d = dimensiones.get(i);
            texto.append(i + 1).append(". ").append(d.nombre).append(" | Ítems/columnas: ").append(obtenerNombresColumnas(d.indicesColumnas)).append(" | Método: promedio.\n");
        }
        texto.append("\n");
        texto.append("3. TRATAMIENTO DE ÍTEMS INVERSOS\n\n");
        if (itemsInversos.isEmpty()) {
            texto.append("No se configuraron ítems inversos. Por tanto, los puntajes se calcularon usando los valores originales o recodificados de Likert textual.\n\n");
        } else {
            texto.append("Se configuraron los siguientes ítems inversos: ").append(obtenerTextoItemsInversos()).append(".\n");
            texto.append("La inversión se realizó con la fórmula: valor invertido = (mínimo de escala + máximo de escala) - valor observado.\n");
            texto.append("Mínimo de escala utilizado: ").append(obtenerMinimoEscalaActual()).append(".\n");
            texto.append("Máximo de escala utilizado: ").append(obtenerMaximoEscalaActual()).append(".\n");
            texto.append("La base original no fue modificada; la inversión se aplicó como recodificación documentada para el cálculo de puntajes y alfa de Cronbach.\n\n");
        }
        texto.append("4. BAREMACIÓN\n\n");
        // Expects the method combo to have a selected item, since toString is called on it
        // directly.
        texto.append("Método seleccionado: ").append(cmbTipoBaremo.getSelectedItem().toString()).append(".\n");
        texto.append("Escala mínima configurada: ").append(obtenerMinimoEscalaActual()).append(".\n");
        texto.append("Escala máxima configurada: ").append(obtenerMaximoEscalaActual()).append(".\n");
        texto.append("Niveles configurados: ").append(txtEtiquetasBaremo.getText().trim()).append(".\n\n");
        if (baremos.isEmpty()) {
            texto.append("No se generó una tabla de baremos válida. ");
            texto.append("Revise la escala, las etiquetas y, si usa métodos empíricos, asegúrese de tener datos y dimensiones configuradas.\n\n");
        } else {
            texto.append("Tabla de baremación aplicada:\n");
            for (BaremoConfig b : baremos) {
                // Prints the display lower bound minimoVisual, not the membership bound minimo,
                // next to maximo, both rounded to two decimals.
                texto.append("- ").append(b.nivel).append(": ").append(redondear(b.minimoVisual, 2)).append(" a ").append(redondear(b.maximo, 2));
                texto.append(" | Criterio: ").append(b.criterio).append("\n");
            }
            texto.append("\n");
        }
        texto.append("5. CONFIABILIDAD: ALFA DE CRONBACH\n\n");
        // Reads alpha table columns 0 to 5 by position as name, k, valid cases, excluded cases,
        // alpha and interpretation, so that column order must not change.
        if (modeloTablaAlfaCronbach != null && modeloTablaAlfaCronbach.getRowCount() > 0) {
            texto.append("Se calculó la consistencia interna con alfa de Cronbach. El cálculo empleó únicamente casos completos por dimensión y aplicó previamente la recodificación de ítems inversos cuando correspondía.\n\n");
            for (int r = 0; r < modeloTablaAlfaCronbach.getRowCount(); r++) {
                texto.append("- ").append(modeloTablaAlfaCronbach.getValueAt(r, 0));
                texto.append(": k=").append(modeloTablaAlfaCronbach.getValueAt(r, 1));
                texto.append(", casos válidos=").append(modeloTablaAlfaCronbach.getValueAt(r, 2));
                texto.append(", casos excluidos=").append(modeloTablaAlfaCronbach.getValueAt(r, 3));
                texto.append(", alfa=").append(modeloTablaAlfaCronbach.getValueAt(r, 4));
                texto.append(", interpretación=").append(modeloTablaAlfaCronbach.getValueAt(r, 5)).append(".\n");
            }
            texto.append("\n");
        } else {
            texto.append("Aún no se calculó el alfa de Cronbach. Para completar esta sección, use el botón 'Calcular alfa de Cronbach' después de configurar dimensiones e ítems inversos.\n\n");
        }
        texto.append("6. CONTROL DE DATOS PERDIDOS\n\n");
        texto.append(generarResumenDatosPerdidos()).append("\n");

        texto.append("7. RESULTADOS DESCRIPTIVOS Y FRECUENCIAS\n\n");
        if (modeloTablaDescriptivosItems != null && modeloTablaDescriptivosItems.getRowCount() > 0) {
            texto.append("Se generaron descriptivos completos para ítems/variables originales. ");
            texto.append("En v2.8.2 se diferencia la lectura según el tipo de variable: en ítems ordinales tipo Likert se priorizan mediana, moda, percentiles y frecuencias; media, DE, varianza, asimetría y curtosis se reportan como apoyo complementario.\n");
            texto.append("Variables o ítems descritos: ").append(modeloTablaDescriptivosItems.getRowCount()).append(".\n\n");
        } else {
            texto.append("Aún no se generaron descriptivos completos de ítems/variables. Para completar esta parte, use el botón 'Generar descriptivos completos'.\n\n");
        }
        if (modeloTablaDescriptivosDimensiones != null && modeloTablaDescriptivosDimensiones.getRowCount() > 0) {
            texto.append("También se generaron descriptivos para dimensiones y variable general, aplicando ítems inversos cuando correspondía. ");
            texto.append("En puntajes compuestos, media y DE se consideran resúmenes descriptivos más justificables junto con mediana y percentiles. Unidades compuestas descritas: ").append(modeloTablaDescriptivosDimensiones.getRowCount()).append(".\n\n");
        } else {
            texto.append("Aún no se generaron descriptivos por dimensiones y variable general.\n\n");
        }
        // The "not yet generated" message appears only when there are neither dimension frequency
        // tables nor a general-variable table; otherwise whichever exist are listed.
        if (tablasFrecuenciasDimensiones.isEmpty() && tablaFrecuenciaVariableGeneral == null) {
            texto.append("Aún no se generaron frecuencias. Para completar esta sección, primero bareme los resultados y luego use el botón 'Generar frecuencias'.\n\n");
        } else {
            if (!tablasFrecuenciasDimensiones.isEmpty()) {
                texto.append("Frecuencias por dimensiones:\n");
                for (TablaFrecuenciaConfig cfg : tablasFrecuenciasDimensiones) {
                    texto.append(generarResumenFrecuenciaParaReporte(cfg)).append("\n");
                }
            }
            if (tablaFrecuenciaVariableGeneral != null) {
                texto.append("Frecuencia de la variable general:\n");
                texto.append(generarResumenFrecuenciaParaReporte(tablaFrecuenciaVariableGeneral)).append("\n");
            }
            texto.append("\n");
        }

        texto.append("8. GRÁFICOS Y FIGURAS\n\n");
        // The variable chart pane is consulted only when the dimension chart pane exists; tabs in
        // either pane count as figures being generated.
        if (pestanasGraficosDimensiones != null && (pestanasGraficosDimensiones.getTabCount() > 0
                || (pestanasGraficosVariables != null && pestanasGraficosVariables.getTabCount() > 0))) {
            texto.append("Se generaron figuras a partir de las frecuencias descriptivas. ");
            texto.append("Las figuras pueden configurarse como barras verticales, barras horizontales, circular/pastel, dona, línea de tendencia o Pareto. ");
            texto.append("Además, permiten modo a color o blanco y negro, edición de tamaño de letras, visualización de frecuencias y porcentajes, y exportación a PNG.\n\n");
        } else {
            texto.append("Aún no se generaron gráficos. Para completar esta sección, genere primero las frecuencias y luego use el botón 'Generar gráficos'.\n\n");
        }

        texto.append("9. REDACCIÓN METODOLÓGICA SUGERIDA\n\n");
        texto.append("Para el procesamiento de los datos se empleó INUDI BAREMATOR. Primero, se importó la matriz de respuestas y se revisó el tipo de variable de cada columna. ");
        texto.append("Luego, los ítems fueron agrupados en dimensiones de acuerdo con la estructura del instrumento. ");
        // The inverse-item formula sentence is added only when inverse items are configured.
        if (!itemsInversos.isEmpty()) {
            texto.append("Los ítems inversos fueron recodificados mediante la fórmula valor invertido = (mínimo + máximo) - valor observado, manteniendo intacta la base original y documentando la transformación. ");
        }
        texto.append("Posteriormente, se calcularon los puntajes promedio por dimensión y la variable general. ");
        texto.append("La baremación se realizó mediante el método '").append(cmbTipoBaremo.getSelectedItem().toString()).append("', con los niveles ").append(txtEtiquetasBaremo.getText().trim()).append(". ");
        texto.append("Finalmente, se generaron frecuencias y porcentajes para la interpretación descriptiva de los niveles obtenidos.\n\n");
        texto.append("10. ADVERTENCIA METODOLÓGICA\n\n");
        texto.append("Este reporte es un apoyo para la redacción científica. El investigador debe revisar la coherencia entre variable, dimensiones, ítems, escala, método de baremación y marco teórico antes de incorporar el texto a una tesis, artículo o informe.\n");
        txtInterpretacion.setText(texto.toString());
        txtInformacion.setText("Reporte metodológico automático generado correctamente.\n\n"
                + "Incluye datos procesados, dimensiones, ítems inversos, baremación, alfa de Cronbach, datos perdidos, frecuencias y redacción metodológica sugerida.\n\n"
                + "Revise la pestaña 'Interpretación'.");
        lblEstado.setText("Estado: reporte metodológico automático generado.");
        // Tab selection is positional; index 9 must stay aligned with the tab that the info
        // message names.
        pestanas.setSelectedIndex(9);
    }

    /**
     * Counts blank cells, meaning null or whitespace-only values, across the whole grid, then
     * counts complete cases per dimension. For example, 10 rows by 5 columns with 4 blanks gives
     * 50 cells evaluated and 8% lost. The per-dimension count is stricter, because a non-blank
     * value that does not convert to a number still makes the case incomplete.
     */
    private String generarResumenDatosPerdidos() {
        StringBuilder sb = new StringBuilder();
        int celdasTotales = modeloTablaDatos.getRowCount() * modeloTablaDatos.getColumnCount();
        int celdasVacias = 0;
        for (int r = 0; r < modeloTablaDatos.getRowCount(); r++) {
            for (int c = 0; c < modeloTablaDatos.getColumnCount(); c++) {
                Object valor = modeloTablaDatos.getValueAt(r, c);
                if (valor == null || valor.toString().trim().isEmpty()) {
                    celdasVacias++;
                }
            }
        }
        // Guards against division by zero when the grid has no rows or no columns, reporting 0%.
        double porcentajePerdidos = celdasTotales == 0 ? 0 : celdasVacias * 100.0 / celdasTotales;
        sb.append("Celdas evaluadas: ").append(celdasTotales).append(".\n");
        sb.append("Celdas perdidas: ").append(celdasVacias).append(" (").append(redondear(porcentajePerdidos, 2)).append("%).\n\n");
        sb.append("Control por dimensión:\n");
        for (DimensionConfig d : dimensiones) {
            int completos = contarCasosCompletos(d.indicesColumnas);
            // Every row not counted as complete is reported as incomplete, so the two figures
            // always add up to the row count.
            int incompletos = modeloTablaDatos.getRowCount() - completos;
            sb.append("- ").append(d.nombre).append(": casos completos=").append(completos).append(", casos incompletos=").append(incompletos).append(".\n");
        }
        sb.append("Criterio actual del software: el puntaje promedio de una dimensión se calcula con los ítems válidos disponibles; si un caso no tiene ningún ítem válido en una dimensión, se marca como 'Sin datos'.\n");
        sb.append("Recomendación metodológica: en estudios formales conviene definir una regla mínima, por ejemplo calcular la dimensión solo si el participante respondió al menos el 80% de sus ítems.\n");
        return sb.toString();
    }

    /**
     * A row counts as complete only when every listed column converts to a number; the check stops
     * at the first failure. With an empty index list, every row counts as complete.
     */
    private int contarCasosCompletos(List<Integer> indices) {
        int completos = 0;
        for (int r = 0; r < modeloTablaDatos.getRowCount(); r++) {
            boolean completo = true;
            for (Integer idx : indices) {
                Object valor = modeloTablaDatos.getValueAt(r, idx);
                if (convertirANumero(valor) == null) {
                    completo = false;
                    break;
                }
            }
            if (completo) {
                completos++;
            }
        }
        return completos;
    }

}
