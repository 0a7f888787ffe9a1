package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.core.task.TaskOwner;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.chhtx24chhtx24sxi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9.AesCipher;
import com.meltalio.ambjriscore.util.crypto.BaseCipher;
import com.meltalio.ambjriscore.util.task.manager.FileManager;
import com.meltalio.ambjriscore.util.task.manager.PostManager;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.MacroValue;
import com.meltalio.ambjriscore.util.task.model.StringValue;
import com.meltalio.ambjriscore.util.task.model.TaskResult;

public class ServerKeyUpdateTask extends BaseTask<Boolean, TaskResult> {

    protected static final String TASK_NAME = "update_server_key";
    protected static final int TASK_VERSION = 2;

    protected MacroValue thirdValue;
    protected MacroValue secondaryValue;

    public ServerKeyUpdateTask(FormBuilder formBuilder, TaskOwner owner, MacroValue<?>... values) {
        super(TASK_NAME, TASK_VERSION, formBuilder, owner, values);
    }

    @Override
    protected void loadArgs() {
        // values[0] holds the encrypted stored value and values[1] the encrypted new key, so at
        // least two values are needed.
        if (hasArgs()) {
            thirdValue = values[0];
            secondaryValue = values[1];
        }
    }

    @Override
    protected TaskResult createResult() {
        return new TaskResult();
    }

    @Override
    protected void runTask() {
        outcome = new TaskResult();
        BaseCipher cipher = new AesCipher();
        new PostManager(formBuilder.getActivity(), false, formBuilder);
        FileManager fileManager = new FileManager(formBuilder.getActivity(), false, formBuilder);
        // Read before saveKey replaces it, because both decrypts below need the old key.
        byte[] oldKey = fileManager.getKeyHolder().getKey();
        String uuid = MacroValue.resolveSerialized(formBuilder, secondaryValue);
        String encKey = MacroValue.resolveSerialized(formBuilder, thirdValue);
        // The new key arrives encrypted under the current key.
        byte[] newKey = cipher.decrypt(ByteUtils.decode(uuid), oldKey);
        // Decrypts the stored value with the old key and re-encrypts it with the new one, so it
        // stays readable after the key change.
        encKey = cipher.encrypt(cipher.decrypt(ByteUtils.decode(encKey), oldKey), newKey);
        MacroValue<String> ev = new StringValue();
        ev.setValue(encKey);
        fileManager.putValue(ev, "knop");
        fileManager.saveKey(newKey);
        // Reached only when every step succeeds, since exceptions from decrypt or storage are not
        // caught here.
        outcome.setValue(true);
    }
}
