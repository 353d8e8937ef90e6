/*
 * A blocking screen shown while there is no internet: it swallows the back and menu keys and
 * re-checks the connection by opening a TCP socket. Both the retry button and connectivity
 * broadcasts build a NetworkPingTask, which runs probe() on a background thread and passes the
 * Boolean to a ResultCallback on the main thread. The receiver is registered in onCreate and
 * unregistered in onDestroy. probe() is static so that InternetManager can run the same check.
 */
package com.fenrevo.fancyclockwidgets.InterNetworkCheck;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.network.NetworkFinishListener;
import app.network.ReceiverNetworkListener;

import com.fenrevo.fancyclockwidgets.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class InternetConnection extends AppCompatActivity {

    /**
     * Set in onCreate; each tap starts a new probe.
     */
    public Button retryButton;


    /**
     * With no super call, the back button never finishes this screen.
     */
    @Override
    public void onBackPressed() {

        //disable back press
    }

    /**
     * Created at most once per instance and registered for connectivity changes in onCreate.
     */
    public BroadcastReceiver connectionReceiver;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before findViewById, or the button lookup returns null.
        setContentView(R.layout.activity_internet_connection);
        retryButton = findViewById(R.id.btn_d1);
        retryButton.setOnClickListener(new ConnectionCallback(this));


        // Builds the receiver once per activity instance; onDestroy unregisters it.
        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionReceiver(this);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);


    }

    @Override
    public void onDestroy() {
        try {
            // The online result may have unregistered it already, and a second unregister throws.
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Returning true consumes the key. Back and menu only show the toast, and any other key
     * returns false.
     */
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {
        boolean bTrue = true;

        if (nKeyCode == KeyEvent.KEYCODE_HOME) {
            System.out.println("KEYCODE_HOME");

        } else if (nKeyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("KEYCODE_BACK");
            showNoInternetToast();

        } else if (nKeyCode == KeyEvent.KEYCODE_MENU) {

            System.out.println("KEYCODE_MENU");
            showNoInternetToast();

        } else {

            bTrue = false;
        }

        return bTrue;
    }

    public void showNoInternetToast() {
        Toast.makeText(this, "Please connect internet", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from onPostExecute, so implementations run on the main thread with the probe result.
     */
    public interface ResultCallback {
        void onResult(Boolean hasInternet);
    }

    /**
     * The network probe: a connect to 8.8.8.8:53, or to the host:port that the "acw.probe" setting
     * names. A connect that fails or takes longer than 1500 ms throws IOException and reports false.
     */
    public static boolean probe() {
        // The setting must be host:port. Without a colon, or with a non-numeric port, split and
        // parseInt throw exceptions that the IOException catch does not handle.
        String[] hostPort = System.getProperty("acw.probe", "8.8.8.8:53").split(":");
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 1500);
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The retry button: a fresh probe, whose result NetworkFinishListener handles.
     */
    public static class ConnectionCallback implements View.OnClickListener {
        /**
         * The activity whose inner NetworkPingTask is built on each click.
         */
        public final InternetConnection connection;

        public ConnectionCallback(InternetConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onClick(View view) {
            // The constructor calls execute(), so building the task starts the probe. A new task
            // is needed per click because an AsyncTask runs only once.
            connection.new NetworkPingTask(new NetworkFinishListener(this));
        }
    }

    /**
     * The connectivity receiver: a fresh probe, whose result ReceiverNetworkListener handles.
     */
    public static class ConnectionReceiver extends BroadcastReceiver {
        public final InternetConnection connection;

        public ConnectionReceiver(InternetConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {

            Log.d("InternetConnection", "onResceive: onreceivefg");

            // Each broadcast builds its own task, so rapid connectivity changes can run several
            // probes at once.
            connection.new NetworkPingTask(new ReceiverNetworkListener(this));

        }
    }


    /**
     * A non-static inner class, so it needs an enclosing instance, as in connection.new
     * NetworkPingTask.
     */
    public class NetworkPingTask extends AsyncTask<Void, Void, Boolean> {
        public ResultCallback callback;


        public NetworkPingTask(ResultCallback callback) {
            this.callback = callback;
            execute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Runs off the main thread. A socket connect on the main thread throws
            // NetworkOnMainThreadException.
            return probe();
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {

            callback.onResult(isSuccess);

        }


    }
}
