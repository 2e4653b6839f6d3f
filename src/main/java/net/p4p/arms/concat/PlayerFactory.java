package net.p4p.arms.concat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.b0.j_2;
import com.google.android.exoplayer2.b0.l_2;
import com.google.android.exoplayer2.b0.n_2;
import com.google.android.exoplayer2.s;

import net.p4p.arms.core.listener.PlayerListener;

public class PlayerFactory {

    public static s createPlayer(Context context, Uri uri, PlayerListener playerListener){

        Handler mainHandler = new Handler();

        j_2 extractorsFactory = new j_2();
        com.google.android.exoplayer2.a0.a_2.a_3 trackSelection = new com.google.android.exoplayer2.a0.a_2.a_3(extractorsFactory);
        com.google.android.exoplayer2.a0.c_2 sampleSelector = new com.google.android.exoplayer2.a0.c_2(trackSelection);
        com.google.android.exoplayer2.w.c_2 bandwidthMeter = new com.google.android.exoplayer2.w.c_2();
        s player = com.google.android.exoplayer2.g_2.a(context, sampleSelector);
        l_2 dataSourceFactory = new l_2(
                context, com.google.android.exoplayer2.c0.s.a(context, context.getPackageName()), null);
        com.google.android.exoplayer2.y.e_2 videoSource = new com.google.android.exoplayer2.y.e_2(uri, dataSourceFactory, bandwidthMeter, mainHandler, null);
        player.a(new com.google.android.exoplayer2.y.f_2(videoSource));

        if (playerListener != null){
            player.b((s.c_2) playerListener);
            player.a((com.google.android.exoplayer2.f_2.a_2) playerListener);
        }

        return player;
    }

    public static s createPlayerForUrl(Context context, String url){
        s player = com.google.android.exoplayer2.g_2.a(new com.google.android.exoplayer2.d_2(context),
                new com.google.android.exoplayer2.a0.c_2(),
                 new com.google.android.exoplayer2.c_2(
                        new com.google.android.exoplayer2.b0.i_2(true, 256 * 1024)));

        player.a(new com.google.android.exoplayer2.y.e_2(Uri.parse(url),
                new n_2(com.google.android.exoplayer2.c0.s.a(context, context.getPackageName())),
                new com.google.android.exoplayer2.w.c_2(), null, null));

        return player;
    }
}
