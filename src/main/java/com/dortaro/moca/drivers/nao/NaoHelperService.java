package com.dortaro.moca.drivers.nao;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the NAO indoor positioning handles run in.
 */
public class NaoHelperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
