/*
 * Filters batches of music entity updates against a device's capability byte before passing them
 * to a MusicDataHandler. Each kept EntityUpdate becomes a MusicEntity, with its entity id,
 * attribute id and update flags narrowed to bytes.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import com.garmin.android.music.EntityUpdate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MusicEntityFilter implements MusicUpdateListener {
    @NonNull
    private final MusicDataHandler handler;

    public MusicEntityFilter(@NonNull MusicDataHandler handler) {
        this.handler = handler;
    }

    // forwards only the updates whose attribute the device reports as supported
    @Override
    public void onEntityUpdates(String deviceMacAddress, @NonNull List<EntityUpdate> entityUpdates, byte deviceCapabilities) {
        // The handler is called once for each batch, even when nothing passes and the list is
        // empty.
        List<MusicEntity> updates = new ArrayList<>(entityUpdates.size());
        Iterator<EntityUpdate> iterator = entityUpdates.iterator();

        while (iterator.hasNext()) {
            EntityUpdate next = iterator.next();
            final int entityId = next.entityId;
            // Entity 0 checks one capability bit per attribute: 8 for attribute 0, 2 for attribute
            // 1, 4 for attribute 2. Its other attributes are dropped, and so is every entity other
            // than 0 and 2. With capabilities 0x0A, attributes 0 and 1 of entity 0 pass, while
            // attribute 2 and all of entity 2 do not.
            switch (entityId) {
                case 0:
                    switch (next.attributeId) {
                        case 0:
                            if ((deviceCapabilities & 8) != 0) {
                                updates.add(new MusicEntity((byte) entityId, (byte) next.attributeId, (byte) next.updateFlags, next.value));
                            }
                            break;
                        case 1:
                            if ((deviceCapabilities & 2) != 0) {
                                updates.add(new MusicEntity((byte) entityId, (byte) next.attributeId, (byte) next.updateFlags, next.value));
                            }
                            break;
                        case 2:
                            if ((deviceCapabilities & 4) != 0) {
                                updates.add(new MusicEntity((byte) entityId, (byte) next.attributeId, (byte) next.updateFlags, next.value));
                            }
                    }
                    break;
                case 2:
                    // Entity 2 needs bit 1, but attribute 4 is never forwarded; it is only logged
                    // when that bit is set.
                    if ((deviceCapabilities & 1) != 0 && next.attributeId == 4) {
                        AppLog.logInfo("Not sending Album art due to protobuf size " +
                                "constraints.");
                    } else if ((deviceCapabilities & 1) != 0) {
                        updates.add(new MusicEntity((byte) entityId, (byte) next.attributeId, (byte) next.updateFlags, next.value));
                    }
                    break;
                default:
            }
        }

        this.handler.sendMediaEntityUpdate(updates);
    }
}
