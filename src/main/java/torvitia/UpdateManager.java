/*
 * Decides whether a newer release exists by reading one version line over HTTP and comparing it
 * numerically with a version the caller supplies. hayVersionNueva fetches that line through
 * obtenerVersionWeb, then passes it to esVersionMayor. Any failure along this path gives false, so
 * callers see no update instead of an exception.
 */
package torvitia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UpdateManager {

    // The system property torvitia.versionUrl points the check at another server, such as
    // the local stand-in in stubs/.
    private static final String VERSION_URL = System.getProperty("torvitia.versionUrl",
            "https://updates.example/windows/version.txt");

    // Lee el texto plano de version.txt de internet.
    public static String obtenerVersionWeb() throws IOException {
        URL url = new URL(VERSION_URL);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            String linea = reader.readLine();
            // Only the first line is used. An empty response becomes "", which fails to parse
            // later and so counts as no update.
            return linea == null ? "" : linea.trim();
        }
    }

    // devuelve true solo si hay una version mas nueva disponible
    public static boolean hayVersionNueva(String versionActual) {
        try {
            String versionWeb = obtenerVersionWeb();
            return esVersionMayor(versionWeb, versionActual);
        } catch (Exception e) {
            return false; // si no hay internet o falla el servidor
        }
    }

    // Compara versiones parte por parte: 2.0 es mayor que 1.9.9
    public static boolean esVersionMayor(String versionNueva, String versionActual) {
        try {
            String[] partesNueva = versionNueva.split("\\.");
            String[] partesActual = versionActual.split("\\.");
            int maximo = Math.max(partesNueva.length, partesActual.length);
            for (int i = 0; i < maximo; i++) {
                // Missing parts count as zero, so "1.2" equals "1.2.0". For "2.0" against "1.9.9",
                // the first parts give 2 > 1, so the method returns true.
                int valorNueva = i < partesNueva.length ? Integer.parseInt(partesNueva[i]) : 0;
                int valorActual = i < partesActual.length ? Integer.parseInt(partesActual[i]) : 0;
                if (valorNueva > valorActual) return true;
                if (valorNueva < valorActual) return false;
            }
            // Reaching this line means every part matched, so equal versions are not newer.
            return false;
        } catch (Exception e) {
            // Reached when a part is not numeric, such as "1.2-beta", or when an argument is null.
            return false;
        }
    }
}
