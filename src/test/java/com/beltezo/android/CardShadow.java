package com.beltezo.android;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import backend.BusCard;

/**
 * Puts the bus card stand-in (stubs/java/backend/BusCard) behind every IsoDep the screens make:
 * IsoDep.get returns a new object each call, so the card is static. With no card it is a CPU card
 * of another system, which has no bus application to select (6A82).
 */
@Implements(IsoDep.class)
public class CardShadow extends ShadowIsoDep {
    public static BusCard card;

    @Implementation
    @Override
    protected byte[] transceive(byte[] apdu) {
        return card == null ? new byte[]{0x6A, (byte) 0x82} : card.transceive(apdu);
    }
}
