/*
 * Builds the descriptive-statistics tables for pasted survey data, copies them to the clipboard,
 * and resets the headers of the validation tables. generarDescriptivosCompletos reads each data
 * column, turns cells into numbers, and passes each list through calcularResumenDescriptivo. It
 * then writes one row per item, per dimension and for the general score, through
 * agregarResumenDescriptivoATabla. The lists variables and dimensiones are shared state: each
 * entry of variables is matched to a data column by position, and each dimension is averaged per
 * row over its column indices. The descriptive tables must be generated before copiarDescriptivos
 * has anything to copy.
 */
package torvitia;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {

 private JTextArea txtInformacion;

 private JTable tablaDescriptivosItems;
 private JTable tablaDescriptivosDimensiones;

 private DefaultTableModel modeloTablaDatos;
 private DefaultTableModel modeloTablaDescriptivosItems;
 private DefaultTableModel modeloTablaDescriptivosDimensiones;
 private DefaultTableModel modeloTablaValidacionResumen;
 private DefaultTableModel modeloTablaValidacionDetalle;

 private JLabel lblEstado;
 private JTabbedPane pestanas;

 /**
  * Dimensions configured for the data; when empty, only a placeholder row appears in the dimension
  * table and no general score is computed.
  */
 private List<DimensionConfig> dimensiones = new ArrayList<>();
 /**
  * Per-column configuration, looked up by column index, so entry c describes data column c.
  */
 private List<VariableConfig> variables = new ArrayList<>();

 /**
  * Column settings whose tipoSeleccionado and escala label the item rows and whose
  * tipoSeleccionado chooses the interpretation text.
  */
 private static class VariableConfig {
  String nombre;
  String tipoDetectado;
  String tipoSeleccionado;
  String escala;
  int validos;
  int perdidos;
  int valoresUnicos;
  String rangoEjemplos;
  String tratamientoSugerido;

  VariableConfig(String nombre, String tipoDetectado, String tipoSeleccionado, String escala, int validos, int perdidos, int valoresUnicos, String rangoEjemplos, String tratamientoSugerido) {
   this.nombre = nombre;
   this.tipoDetectado = tipoDetectado;
   this.tipoSeleccionado = tipoSeleccionado;
   this.escala = escala;
   this.validos = validos;
   this.perdidos = perdidos;
   this.valoresUnicos = valoresUnicos;
   this.rangoEjemplos = rangoEjemplos;
   this.tratamientoSugerido = tratamientoSugerido;
  }
 }

 /**
  * Named dimension whose indicesColumnas are the data columns averaged per row to score it.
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
  * Statistics for one list of values; every double starts as NaN so that any statistic not
  * computed is shown as "No calculable" by valorDescriptivo.
  */
 private static class ResumenDescriptivo {
  boolean calculable;
  int nValido;
  int nPerdido;
  int total;
  double porcentajePerdido;
  double media = Double.NaN;
  double mediana = Double.NaN;
  String modaTexto = "No calculable";
  double desviacion = Double.NaN;
  double varianza = Double.NaN;
  double minimo = Double.NaN;
  double maximo = Double.NaN;
  double rango = Double.NaN;
  double p25 = Double.NaN;
  double p50 = Double.NaN;
  double p75 = Double.NaN;
  double asimetria = Double.NaN;
  double curtosis = Double.NaN;
 }

 private void generarDescriptivosCompletos() {
  // Stops with a warning when there is no model, no rows or no columns, so the later loops never
  // run on empty data.
  if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0 || modeloTablaDatos.getColumnCount() == 0) {
   JOptionPane.showMessageDialog(this, "Primero debe pegar datos desde Excel o generar una data de prueba.", "Sin datos", JOptionPane.WARNING_MESSAGE);
   return;
  }

  if (variables.isEmpty()) {
   detectarVariablesAutomaticamente();
  }

  // The user can cancel here when high-severity alerts are pending, and nothing is written to the
  // tables.
  if (!confirmarContinuarConAlertasAltas("la generación de descriptivos")) {
   return;
  }

  if (modeloTablaDescriptivosItems == null || modeloTablaDescriptivosDimensiones == null) {
   return;
  }

  configurarColumnasDescriptivos(modeloTablaDescriptivosItems);
  configurarColumnasDescriptivos(modeloTablaDescriptivosDimensiones);

  int totalFilas = modeloTablaDatos.getRowCount();

  for (int c = 0; c < modeloTablaDatos.getColumnCount(); c++) {
   // Columns beyond the configured list are analysed on the spot, so each column has a type and
   // scale for its label.
   VariableConfig cfg = c < variables.size() ? variables.get(c) : analizarVariable(c);
   List<Double> valores = obtenerValoresNumericosColumna(c);
   // Missing counts both empty cells and cells that did not convert to a number, e.g. 40 rows with
   // 34 numbers gives 6 missing.
   int perdidos = totalFilas - valores.size();
   ResumenDescriptivo resumen = calcularResumenDescriptivo(valores, perdidos, totalFilas);
   agregarResumenDescriptivoATabla(modeloTablaDescriptivosItems, obtenerNombreColumnaLimpio(c), "Ítem / variable original", cfg.tipoSeleccionado + " | " + cfg.escala, resumen, cfg.tipoSeleccionado, false);
  }

  if (!dimensiones.isEmpty()) {
   for (DimensionConfig dim : dimensiones) {
    List<Double> valoresDim = obtenerValoresDimension(dim);
    int perdidosDim = totalFilas - valoresDim.size();
    ResumenDescriptivo resumenDim = calcularResumenDescriptivo(valoresDim, perdidosDim, totalFilas);
    agregarResumenDescriptivoATabla(modeloTablaDescriptivosDimensiones, dim.nombre, "Dimensión calculada", "Puntaje promedio de ítems válidos", resumenDim, "Dimensión", true);
   }

   // The general score is computed only when dimensions exist, because it averages the dimension
   // scores per row.
   List<Double> valoresGeneral = obtenerValoresVariableGeneral();
   int perdidosGeneral = totalFilas - valoresGeneral.size();
   ResumenDescriptivo resumenGeneral = calcularResumenDescriptivo(valoresGeneral, perdidosGeneral, totalFilas);
   agregarResumenDescriptivoATabla(modeloTablaDescriptivosDimensiones, "Variable general", "Promedio de dimensiones", "Puntaje general calculado", resumenGeneral, "Variable general", true);
  } else {
   // Placeholder with the same 22 cells as agregarResumenDescriptivoATabla writes, so the table
   // keeps its column layout; missing shows 100% unless there are no rows.
   modeloTablaDescriptivosDimensiones.addRow(new Object[]{
    "Sin dimensiones configuradas",
    "Dimensiones",
    "No aplica",
    0,
    totalFilas,
    totalFilas == 0 ? "0.00%" : "100.00%",
    "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable",
    "No aplica",
    "No aplica",
    "Agregue dimensiones para obtener descriptivos por dimensión y variable general."
   });
  }

  ajustarColumnasAutomaticamente(tablaDescriptivosItems, 100, 420);
  ajustarColumnasAutomaticamente(tablaDescriptivosDimensiones, 100, 460);

  txtInformacion.setText(
   "Descriptivos completos generados correctamente." +
   "\n\nSe generaron dos tablas:" +
   "\n\n1. Ítems y variables originales." +
   "\n2. Dimensiones y variable general." +
   "\n\nIndicadores calculados:" +
   "\nn válido, datos perdidos/no convertibles, media, mediana, moda, desviación estándar, varianza, mínimo, máximo, rango, P25, P50, P75, asimetría y curtosis." +
   "\n\nCriterio metodológico aplicado:" +
   "\n- En ítems ordinales tipo Likert se priorizan mediana, moda, percentiles y frecuencias; media, DE, varianza, asimetría y curtosis se muestran como apoyo complementario." +
   "\n- En dimensiones y variable general, al ser puntajes compuestos, media y DE tienen mayor justificación descriptiva." +
   "\n- Los ítems inversos se aplican en descriptivos de dimensiones y variable general." +
   "\n- Las variables nominales o no convertibles no se fuerzan a interpretación cuantitativa principal."
  );
  lblEstado.setText("Estado: descriptivos completos generados.");
  // Switches to the tab at index 10 only when at least 11 tabs exist, which avoids an out-of-range
  // index.
  if (pestanas != null && pestanas.getTabCount() > 10) {
   pestanas.setSelectedIndex(10);
  }
 }

 /**
  * Returns the numeric values of one column in row order; cells for which convertirANumero gives
  * null are skipped.
  */
 private List<Double> obtenerValoresNumericosColumna(int columna) {
  List<Double> valores = new ArrayList<>();
  for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
   Double n = convertirANumero(modeloTablaDatos.getValueAt(f, columna));
   if (n != null) {
    valores.add(n);
   }
  }
  return valores;
 }

 /**
  * One value per row where calcularPromedioFila returns a mean over the dimension's columns; rows
  * without one count as missing for the dimension.
  */
 private List<Double> obtenerValoresDimension(DimensionConfig dim) {
  List<Double> valores = new ArrayList<>();
  for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
   Double promedio = calcularPromedioFila(f, dim.indicesColumnas);
   if (promedio != null) {
    valores.add(promedio);
   }
  }
  return valores;
 }

 /**
  * For each row, averages whichever dimension means exist, e.g. means 3.0 and 4.0 give 3.5, and a
  * row with only one available dimension uses that one alone.
  */
 private List<Double> obtenerValoresVariableGeneral() {
  List<Double> valores = new ArrayList<>();
  for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
   double suma = 0.0;
   int n = 0;
   for (DimensionConfig dim : dimensiones) {
    Double promedio = calcularPromedioFila(f, dim.indicesColumnas);
    if (promedio != null) {
     suma += promedio;
     n++;
    }
   }
   // A row where no dimension produced a mean is left out, so it counts as missing for the general
   // score.
   if (n > 0) {
    valores.add(suma / n);
   }
  }
  return valores;
 }

 private ResumenDescriptivo calcularResumenDescriptivo(List<Double> valores, int perdidos, int total) {
  ResumenDescriptivo r = new ResumenDescriptivo();
  r.nValido = valores == null ? 0 : valores.size();
  // Clamped so a negative missing count never gives a negative percentage; e.g. 5 missing of 40
  // gives 12.5%.
  r.nPerdido = Math.max(0, perdidos);
  r.total = total;
  r.porcentajePerdido = total == 0 ? 0.0 : r.nPerdido * 100.0 / total;

  if (valores == null || valores.isEmpty()) {
   r.calculable = false;
   r.modaTexto = "No calculable";
   return r;
  }

  // Sorts a copy, so the caller's list keeps its order, while the min, max, percentiles and mode
  // can read positions in ascending order.
  List<Double> ordenados = new ArrayList<>(valores);
  ordenados.sort((Comparator<Double>) Double::compareTo);
  r.calculable = true;
  r.minimo = ordenados.get(0);
  r.maximo = ordenados.get(ordenados.size() - 1);
  r.rango = r.maximo - r.minimo;
  r.media = calcularMedia(ordenados);
  r.mediana = calcularPercentil(ordenados, 50.0);
  r.p25 = calcularPercentil(ordenados, 25.0);
  r.p50 = r.mediana;
  r.p75 = calcularPercentil(ordenados, 75.0);
  r.modaTexto = calcularModaNumerica(ordenados);

  // Sample variance needs at least two values; with one value the variance and standard deviation
  // stay NaN.
  if (ordenados.size() >= 2) {
   r.varianza = calcularVarianzaLista(ordenados, r.media);
   r.desviacion = Math.sqrt(r.varianza);
  }

  // Skewness needs three values and kurtosis needs four, and both need nonzero spread; a NaN
  // deviation also fails the > 0 test.
  if (ordenados.size() >= 3 && r.desviacion > 0) {
   r.asimetria = calcularAsimetriaMomentos(ordenados, r.media);
  }
  if (ordenados.size() >= 4 && r.desviacion > 0) {
   r.curtosis = calcularCurtosisMomentos(ordenados, r.media);
  }

  return r;
 }

 /**
  * Sample variance with divisor n-1, e.g. 2, 4, 6 with mean 4 gives (4+0+4)/2 = 4.
  */
 private double calcularVarianzaLista(List<Double> valores, double media) {
  if (valores == null || valores.size() < 2) {
   return Double.NaN;
  }
  double sumaCuadrados = 0.0;
  for (Double v : valores) {
   double diferencia = v - media;
   sumaCuadrados += diferencia * diferencia;
  }
  return sumaCuadrados / (valores.size() - 1);
 }

 /**
  * Moment skewness m3 / m2^1.5 using population moments; e.g. 1, 2, 6 with mean 3 gives m2 = 14/3,
  * m3 = 6, and a result of about 0.595.
  */
 private double calcularAsimetriaMomentos(List<Double> valores, double media) {
  double m2 = 0.0;
  double m3 = 0.0;
  for (Double v : valores) {
   double d = v - media;
   m2 += d * d;
   m3 += d * d * d;
  }
  m2 = m2 / valores.size();
  m3 = m3 / valores.size();
  // A zero second moment means all values are equal, so the ratio would divide by zero; NaN is
  // returned instead.
  if (m2 <= 0.0) {
   return Double.NaN;
  }
  return m3 / Math.pow(m2, 1.5);
 }

 /**
  * Excess kurtosis m4 / m2² - 3, so a normal shape gives about 0; e.g. 1, 2, 3, 4 gives m2 = 1.25,
  * m4 = 2.5625 and a result of about -1.36.
  */
 private double calcularCurtosisMomentos(List<Double> valores, double media) {
  double m2 = 0.0;
  double m4 = 0.0;
  for (Double v : valores) {
   double d = v - media;
   double d2 = d * d;
   m2 += d2;
   m4 += d2 * d2;
  }
  m2 = m2 / valores.size();
  m4 = m4 / valores.size();
  if (m2 <= 0.0) {
   return Double.NaN;
  }
  return (m4 / (m2 * m2)) - 3.0;
 }

 private String calcularModaNumerica(List<Double> valores) {
  if (valores == null || valores.isEmpty()) {
   return "No calculable";
  }
  // Values are grouped by their formatted text after redondear(v, 2), so values that print the
  // same share one count. Insertion order is kept, so with sorted input the modes come out in
  // ascending order.
  Map<String, Integer> frecuencias = new LinkedHashMap<>();
  int maxima = 0;
  for (Double v : valores) {
   String key = formatearNumeroVisualBaremo(redondear(v, 2));
   int cantidad = frecuencias.getOrDefault(key, 0) + 1;
   frecuencias.put(key, cantidad);
   maxima = Math.max(maxima, cantidad);
  }

  List<String> modas = new ArrayList<>();
  for (String k : (Set<String>) frecuencias.keySet()) {
   if (frecuencias.get(k) == maxima) {
    modas.add(k);
   }
  }

  // When every value occurs once, no mode is reported; e.g. 1, 2, 3 gives "Sin moda única", while
  // 1, 2, 2, 3, 3 gives "2, 3".
  if (modas.size() == valores.size() && maxima == 1) {
   return "Sin moda única";
  }
  // More than three tied values, e.g. four values each seen twice, are summarised as "Multimodal"
  // rather than listed.
  if (modas.size() > 3) {
   return "Multimodal";
  }
  return String.join(", ", modas);
 }

 private void agregarResumenDescriptivoATabla(DefaultTableModel modelo, String nombre, String origen, String aplicacion, ResumenDescriptivo r, String tipo, boolean dimensionOVariableGeneral) {
  // Cell order must match the placeholder row in generarDescriptivosCompletos: labels, counts, the
  // 13 statistics, then priority indicators, complementary indicators and the reading.
  modelo.addRow(new Object[]{
   nombre,
   origen,
   aplicacion,
   r.nValido,
   r.nPerdido,
   formatearPorcentaje(r.porcentajePerdido),
   valorDescriptivo(r.media),
   valorDescriptivo(r.mediana),
   r.modaTexto,
   valorDescriptivo(r.desviacion),
   valorDescriptivo(r.varianza),
   valorDescriptivo(r.minimo),
   valorDescriptivo(r.maximo),
   valorDescriptivo(r.rango),
   valorDescriptivo(r.p25),
   valorDescriptivo(r.p50),
   valorDescriptivo(r.p75),
   valorDescriptivo(r.asimetria),
   valorDescriptivo(r.curtosis),
   obtenerIndicadoresPrioritarios(tipo, dimensionOVariableGeneral),
   obtenerIndicadoresComplementarios(tipo, dimensionOVariableGeneral),
   construirLecturaDescriptiva(tipo, r, dimensionOVariableGeneral)
  });
 }

 /**
  * NaN and infinite values become "No calculable", which covers every statistic left at its NaN
  * default.
  */
 private String valorDescriptivo(double valor) {
  if (Double.isNaN(valor) || Double.isInfinite(valor)) {
   return "No calculable";
  }
  return formatearNumeroVisualBaremo(redondear(valor, 2));
 }

 /**
  * The dimension flag wins over tipo. Otherwise tipo is matched exactly, and any unmatched label
  * gets the generic advice; tipo must not be null.
  */
 private String obtenerIndicadoresPrioritarios(String tipo, boolean dimensionOVariableGeneral) {
  if (dimensionOVariableGeneral || tipo.equals("Dimensión") || tipo.equals("Variable general")) {
   return "Media, DE, mediana, percentiles y n válido";
  }
  if (tipo.equals("Ordinal / Likert")) {
   return "Mediana, moda, P25, P50, P75 y frecuencias";
  }
  if (tipo.equals("Numérica continua") || tipo.equals("Numérica discreta")) {
   return "Media, DE, mediana, mínimo, máximo y percentiles";
  }
  if (tipo.equals("Dicotómica")) {
   return "Frecuencias, porcentajes, proporción/media 0-1 si aplica";
  }
  if (tipo.equals("Nominal")) {
   return "Frecuencias, porcentajes y moda categórica";
  }
  return "N válido, perdidos y revisión manual";
 }

 /**
  * Follows the same branch order as obtenerIndicadoresPrioritarios, so for each type the two
  * columns describe the same case.
  */
 private String obtenerIndicadoresComplementarios(String tipo, boolean dimensionOVariableGeneral) {
  if (dimensionOVariableGeneral || tipo.equals("Dimensión") || tipo.equals("Variable general")) {
   return "Asimetría, curtosis, rango y varianza";
  }
  if (tipo.equals("Ordinal / Likert")) {
   return "Media, DE, varianza, asimetría y curtosis";
  }
  if (tipo.equals("Numérica continua") || tipo.equals("Numérica discreta")) {
   return "Asimetría, curtosis y varianza";
  }
  if (tipo.equals("Dicotómica")) {
   return "Media como proporción solo si la codificación 0/1 está justificada";
  }
  if (tipo.equals("Nominal")) {
   return "No se recomienda media, DE, varianza ni baremo por puntaje";
  }
  return "Estadísticos cuantitativos solo si la codificación es válida";
 }

 private String construirLecturaDescriptiva(String tipo, ResumenDescriptivo r, boolean dimensionOVariableGeneral) {
  // With no numeric values, nominal or unrecognised types get frequency-based advice and all other
  // types get a plain "not enough values" note.
  if (!r.calculable) {
   if (tipo.equals("Nominal") || tipo.equals("No reconocida")) {
    return "Variable no cuantitativa: use frecuencias, porcentajes y moda categórica; no se recomienda media ni baremo por puntaje.";
   }
   return "No hay valores numéricos suficientes para calcular descriptivos.";
  }

  // Nominal and Likert readings apply only to item rows; dimension and general rows skip to the
  // composite-score text further down.
  if (tipo.equals("Nominal") && !dimensionOVariableGeneral) {
   return "Variable nominal: aunque existan códigos numéricos, la interpretación principal debe hacerse con frecuencias, porcentajes y moda. No se recomienda media, DE ni baremo por puntaje.";
  }

  if (tipo.equals("Ordinal / Likert") && !dimensionOVariableGeneral) {
   StringBuilder nota = new StringBuilder();
   nota.append("Ítem ordinal tipo Likert: interprete principalmente mediana=").append(valorDescriptivo(r.mediana))
    .append(", moda=").append(r.modaTexto)
    .append(", P25=").append(valorDescriptivo(r.p25))
    .append(", P75=").append(valorDescriptivo(r.p75))
    .append(" y frecuencias. Media=").append(valorDescriptivo(r.media))
    .append(" y DE=").append(valorDescriptivo(r.desviacion))
    .append(" se muestran como apoyo complementario, no como criterio principal.");
   // A 20% threshold: 8 missing of 40 rows (20.0%) already adds the warning.
   if (r.porcentajePerdido >= 20.0) {
    nota.append(" Advertencia: porcentaje alto de datos perdidos/no convertibles.");
   }
   return nota.toString();
  }

  // This check comes before the deviation test, because with one value the deviation is NaN rather
  // than 0.
  if (r.nValido < 2) {
   return "Hay un solo valor válido; se reportan mínimo, máximo y percentiles, pero no dispersión muestral.";
  }
  // Reached only with two or more values, so the deviation here is defined, and 0.0 means every
  // valid value is equal.
  if (r.desviacion == 0.0) {
   return "Sin variabilidad: todos los valores válidos son iguales. Revise si la escala o la columna tienen poca información.";
  }

  StringBuilder nota = new StringBuilder();
  if (dimensionOVariableGeneral || tipo.equals("Dimensión") || tipo.equals("Variable general")) {
   nota.append("Puntaje compuesto: media y DE son adecuados como resumen descriptivo, junto con mediana y percentiles");
  } else if (tipo.equals("Dicotómica")) {
   nota.append("Variable dicotómica: priorice frecuencias y porcentajes; la media puede leerse como proporción si está codificada 0/1");
  } else {
   nota.append("Variable cuantitativa o codificada como cuantitativa");
  }
  nota.append("; media=").append(valorDescriptivo(r.media))
   .append(", DE=").append(valorDescriptivo(r.desviacion));
  if (!Double.isNaN(r.asimetria)) {
   // Skewness with absolute value under 0.5 counts as symmetric; e.g. 0.595 is reported as
   // positive skew.
   if (Math.abs(r.asimetria) < 0.5) {
    nota.append("; distribución aproximadamente simétrica");
   } else if (r.asimetria > 0) {
    nota.append("; asimetría positiva");
   } else {
    nota.append("; asimetría negativa");
   }
  }
  if (r.porcentajePerdido >= 20.0) {
   nota.append("; advertencia: porcentaje alto de datos perdidos/no convertibles");
  }
  nota.append(".");
  return nota.toString();
 }

 private void copiarDescriptivos() {
  // Warns only when both tables are missing or empty; if either has rows, those rows are copied.
  if ((modeloTablaDescriptivosItems == null || modeloTablaDescriptivosItems.getRowCount() == 0)
    && (modeloTablaDescriptivosDimensiones == null || modeloTablaDescriptivosDimensiones.getRowCount() == 0)) {
   JOptionPane.showMessageDialog(this, "No hay descriptivos para copiar.\n\nPrimero presione 'Generar descriptivos completos'.", "Sin descriptivos", JOptionPane.WARNING_MESSAGE);
   return;
  }

  StringBuilder sb = new StringBuilder();
  if (modeloTablaDescriptivosItems != null && modeloTablaDescriptivosItems.getRowCount() > 0) {
   sb.append("DESCRIPTIVOS DE ÍTEMS Y VARIABLES\n\n");
   copiarModeloFrecuenciaEnTexto(modeloTablaDescriptivosItems, sb);
   sb.append("\n");
  }
  if (modeloTablaDescriptivosDimensiones != null && modeloTablaDescriptivosDimensiones.getRowCount() > 0) {
   sb.append("DESCRIPTIVOS DE DIMENSIONES Y VARIABLE GENERAL\n\n");
   copiarModeloFrecuenciaEnTexto(modeloTablaDescriptivosDimensiones, sb);
   sb.append("\n");
  }

  StringSelection selection = new StringSelection(sb.toString());
  // Puts the text on the system clipboard with no owner to notify when the content is replaced.
  Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);

  txtInformacion.setText("Descriptivos copiados correctamente." +
    "\n\nAhora puede ir a Excel y presionar Ctrl + V para pegar las tablas de descriptivos completos.");
  lblEstado.setText("Estado: descriptivos completos copiados al portapapeles.");
  JOptionPane.showMessageDialog(this, "Descriptivos copiados correctamente.\n\nAhora puede pegarlos en Excel con Ctrl + V.", "Copiar descriptivos", JOptionPane.INFORMATION_MESSAGE);
 }

 private void configurarColumnasValidacionResumen() {
  if (modeloTablaValidacionResumen == null) {
   return;
  }
  // Rows are cleared and columns dropped before the headers are added, so repeated calls never
  // stack duplicate columns.
  modeloTablaValidacionResumen.setRowCount(0);
  modeloTablaValidacionResumen.setColumnCount(0);
  modeloTablaValidacionResumen.addColumn("Indicador");
  modeloTablaValidacionResumen.addColumn("Resultado");
  modeloTablaValidacionResumen.addColumn("Lectura metodológica");
 }

 private void configurarColumnasValidacionDetalle() {
  if (modeloTablaValidacionDetalle == null) {
   return;
  }
  // Resets the detail table to exactly ten headers, in the order the detail rows are expected to
  // follow.
  modeloTablaValidacionDetalle.setRowCount(0);
  modeloTablaValidacionDetalle.setColumnCount(0);
  modeloTablaValidacionDetalle.addColumn("Gravedad");
  modeloTablaValidacionDetalle.addColumn("Tipo de revisión");
  modeloTablaValidacionDetalle.addColumn("Unidad");
  modeloTablaValidacionDetalle.addColumn("Variable");
  modeloTablaValidacionDetalle.addColumn("Dimensión");
  modeloTablaValidacionDetalle.addColumn("Caso");
  modeloTablaValidacionDetalle.addColumn("Valor observado");
  modeloTablaValidacionDetalle.addColumn("Criterio esperado");
  modeloTablaValidacionDetalle.addColumn("Mensaje");
  modeloTablaValidacionDetalle.addColumn("Sugerencia");
 }

}
