// Stand-in for the LayaAir engine (a whole engine, not rebuilt here).
// The engine config: key=value lines.
package layaair.game.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class config {
    private static final config instance = new config();

    public boolean m_bCheckNetwork = true;
    private final Properties properties = new Properties();

    public static config GetInstance() {
        return instance;
    }

    public void init(InputStream in) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int p = line.indexOf('=');
                if (p > 0) {
                    properties.setProperty(line.substring(0, p).trim(), line.substring(p + 1).trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
