// Stand-in for a physical CPU bus card (an ISO-DEP tag): holds its application id, card data and
// balance, and answers the few APDU commands the recharge backend sends through the client.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.beltezo.android.util.NFCUtil;

import java.nio.charset.StandardCharsets;

public class BusCard {
    public static final String AID_A = "F0000000010001";
    public static final String AID_B = "F0000000010002";
    public static final String SELECT = "00A40400";
    public static final String READ = "00B0950000";
    public static final String GET_BALANCE = "805C000204";
    public static final String LOAD = "8052000004";

    private final String aid;
    private final String cardNo;
    private final String cardSeqNo;
    private final String kind;
    private final String type;
    private final String csn;
    private int balance;
    private boolean selected;

    private BusCard(JSONObject card, int balance) {
        this.aid = card.getString("aid");
        this.cardNo = card.getString("cardNo");
        this.cardSeqNo = card.getString("cardSeqNo");
        this.kind = card.getString("kind");
        this.type = card.getString("type");
        this.csn = card.getString("csn").toUpperCase();
        this.balance = balance;
    }

    /** A card issued in cards.json, holding the given balance in fen. */
    public static BusCard issued(String cardNo, int balance) {
        JSONObject card = RechargeBackend.issuedCard(cardNo);
        if (card == null) {
            throw new IllegalArgumentException("not an issued card: " + cardNo);
        }
        return new BusCard(card, balance);
    }

    /** SELECT command for an application id. */
    public static String select(String aid) {
        return SELECT + String.format("%02X", aid.length() / 2) + aid;
    }

    /** LOAD command for an amount in fen. */
    public static String load(int fen) {
        return LOAD + String.format("%08X", fen);
    }

    public synchronized int balance() {
        return balance;
    }

    public String csn() {
        return csn;
    }

    public byte[] id() {
        return NFCUtil.hexString2Bytes(csn);
    }

    public synchronized byte[] transceive(byte[] apdu) {
        String c = NFCUtil.ByteArrayToHexString(apdu);
        if (c.length() < 8) {
            return NFCUtil.hexString2Bytes("6700");
        }
        if (c.startsWith(SELECT)) {
            if (c.length() < 10) {
                return NFCUtil.hexString2Bytes("6700");
            }
            int lc = Integer.parseInt(c.substring(8, 10), 16);
            // An optional trailing Le byte is allowed.
            if (c.length() != 10 + 2 * lc && c.length() != 12 + 2 * lc) {
                return NFCUtil.hexString2Bytes("6700");
            }
            selected = c.substring(10, 10 + 2 * lc).equals(aid);
            return NFCUtil.hexString2Bytes(selected ? "9000" : "6A82");
        }
        if (!selected) {
            return NFCUtil.hexString2Bytes("6985");
        }
        String head = c.substring(0, 8);
        if (head.equals(READ.substring(0, 8))) {
            if (!c.equals(READ)) {
                return NFCUtil.hexString2Bytes("6700");
            }
            String data = cardNo + "," + cardSeqNo + "," + kind + "," + type;
            return NFCUtil.hexString2Bytes(NFCUtil.ByteArrayToHexString(data.getBytes(StandardCharsets.US_ASCII)) + "9000");
        }
        if (head.equals(GET_BALANCE.substring(0, 8))) {
            if (!c.equals(GET_BALANCE)) {
                return NFCUtil.hexString2Bytes("6700");
            }
            return NFCUtil.hexString2Bytes(String.format("%08X", balance) + "9000");
        }
        // LOAD here credits the card with whatever positive amount follows the header, with no
        // earlier initialize-for-load step and no MAC. A real PBOC purse credits only after
        // INITIALIZE FOR LOAD and checks MAC2 in the credit command, so a load the stub accepts
        // proves nothing about a real card.
        if (head.equals(LOAD.substring(0, 8))) {
            if (c.length() != LOAD.length() + 8 || !c.startsWith(LOAD)) {
                return NFCUtil.hexString2Bytes("6700");
            }
            long amount = Long.parseLong(c.substring(LOAD.length()), 16);
            if (amount <= 0 || balance + amount > Integer.MAX_VALUE) {
                return NFCUtil.hexString2Bytes("6A80");
            }
            balance += (int) amount;
            return NFCUtil.hexString2Bytes(String.format("%08X", balance) + "9000");
        }
        return NFCUtil.hexString2Bytes("6D00");
    }
}
