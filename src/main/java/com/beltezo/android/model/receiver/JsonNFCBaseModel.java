package com.beltezo.android.model.receiver;

import com.beltezo.android.nfcsdk.http.model.JsonBaseModel;

/**
 * Base of every reply from the recharge backend: success, msg and the rest come from JsonBaseModel;
 * each subclass adds the `results` it reads.
 */
public class JsonNFCBaseModel extends JsonBaseModel {
}
