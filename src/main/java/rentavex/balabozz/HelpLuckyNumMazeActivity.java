/*
 * Shows the lucky number maze help page: the shared help layout, with its WebView loading an HTML
 * file bundled in the app's assets.
 */
package rentavex.balabozz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class HelpLuckyNumMazeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        WebView webView = findViewById(R.id.help);
        webView.loadUrl("file:///android_asset/index_luckynummaze.html");
    }
}
