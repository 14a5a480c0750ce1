// Stand-in for the server's API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Unlike the server's event, this cannot be cancelled and gives no exhaustion reason.
 */
public class EntityExhaustionEvent {
    private final LivingEntity entity;
    private float exhaustion;

    public EntityExhaustionEvent(LivingEntity entity, float exhaustion) {
        this.entity = entity;
        this.exhaustion = exhaustion;
    }

    public LivingEntity getEntity() { return entity; }

    public float getExhaustion() { return exhaustion; }

    public void setExhaustion(float exhaustion) { this.exhaustion = exhaustion; }
}
