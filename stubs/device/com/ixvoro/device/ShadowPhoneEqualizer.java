/*
 * Stand-in for the phone's equalizer (a device, not rebuilt here): under Robolectric the stock
 * shadow reports a level range of [0, 0], centre frequencies 0 and no presets. This one describes
 * a real phone: 5 bands, -1500..1500 mB and the 10 usual presets.
 */
package com.ixvoro.device;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

@Implements(Equalizer.class)
public class ShadowPhoneEqualizer extends ShadowEqualizer {
    static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000}; // milliHertz
    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        ByteBuffer p = param.duplicate().order(ByteOrder.nativeOrder());
        int arg = p.limit() >= 8 ? p.getInt(4) : 0;
        switch (p.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                byte[] range = new byte[4];
                System.arraycopy(AudioEffect.shortToByteArray((short) -1500), 0, range, 0, 2);
                System.arraycopy(AudioEffect.shortToByteArray((short) 1500), 0, range, 2, 2);
                return Optional.of(ByteBuffer.wrap(range));
            case Equalizer.PARAM_CENTER_FREQ:
                return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(CENTER_FREQUENCIES[arg])));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) PRESETS.length)));
            case Equalizer.PARAM_GET_PRESET_NAME:
                return Optional.of(ByteBuffer.wrap((PRESETS[arg] + "\0").getBytes(StandardCharsets.ISO_8859_1)));
            default:
                return super.getDefaultParameter(param);
        }
    }
}
