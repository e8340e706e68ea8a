/*
 * Holds one panel's settings: an id, a propertyName and propertyText, twelve boolean flags and an
 * integer destroyScore, each with a getter and setter. It fulfils Entity with setId, getId, an
 * empty decode and getSerialVersionUID. toString prints every field.
 */
package com.veldevo.panels.net.entity.entity;

public class PanelSetting implements Entity {
    /**
     * Fixed stream version for Java serialization. Changing it makes instances serialized under
     * the old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -8160307593947681069L;

    private int id;
    private String propertyName;
    private String propertyText;
    /**
     * Every flag starts false and destroyScore starts at 0 until a setter runs, since no
     * constructor or initializer sets them.
     */
    private boolean destroyonFall;
    private boolean destroyonImpactWave;
    private boolean destroyonNeighClear;
    private boolean destroyonIndirectClear;
    private boolean specialPassthrough;
    private boolean specialSawPassthrough;
    private boolean specialUnderneath;
    private boolean specialbecomePanel;
    private boolean destroyonDirectClear;
    private boolean specialFall;
    private int destroyScore;
    private boolean slipped;
    private boolean slippingFall;


    /**
     * Fields appear in a fixed order that differs from the declarations: specialFall is followed
     * by slipped and slippingFall, and destroyScore comes last. The label reads PanelSettings,
     * with a trailing s.
     */
    @Override
    public String toString() {
        return "{PanelSettings: "+
                "id="+ id+
                ", propertyName="+ propertyName +
                ", propertyText="+ propertyText +
                ", destroyonFall="+ destroyonFall +
                ", destroyonImpactWave="+ destroyonImpactWave +
                ", destroyonNeighClear="+ destroyonNeighClear +
                ", destroyonIndirectClear="+ destroyonIndirectClear +
                ", specialPassthrough="+ specialPassthrough +
                ", specialSawPassthrough="+ specialSawPassthrough +
                ", specialUnderneath="+ specialUnderneath +
                ", specialbecomePanel="+ specialbecomePanel +
                ", destroyonDirectClear="+ destroyonDirectClear +
                ", specialFall="+ specialFall +
                ", slipped="+ slipped +
                ", slippingFall="+ slippingFall +
                ", destroyScore="+ destroyScore +
                "}";
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Does nothing, so propertyName and propertyText keep exactly the value they were given. Other
     * entities here run their strings through urlDecode instead.
     */
    @Override
    public void decode() {
    }

    /**
     * Returns the static serialVersionUID through the Entity interface, so code holding an Entity
     * can read it.
     */
    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }


    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyText() {
        return propertyText;
    }

    public void setPropertyText(String propertyText) {
        this.propertyText = propertyText;
    }

    /**
     * Each is-getter returns only its own stored flag, and no flag is derived from another.
     * Setting destroyonFall, for example, leaves destroyonDirectClear unchanged.
     */
    public boolean isDestroyonFall() {
        return destroyonFall;
    }

    public void setDestroyonFall(boolean destroyonFall) {
        this.destroyonFall = destroyonFall;
    }

    public boolean isDestroyonImpactWave() {
        return destroyonImpactWave;
    }

    public void setDestroyonImpactWave(boolean destroyonImpactWave) {
        this.destroyonImpactWave = destroyonImpactWave;
    }

    public boolean isDestroyonNeighClear() {
        return destroyonNeighClear;
    }

    public void setDestroyonNeighClear(boolean destroyonNeighClear) {
        this.destroyonNeighClear = destroyonNeighClear;
    }

    public boolean isDestroyonIndirectClear() {
        return destroyonIndirectClear;
    }

    public void setDestroyonIndirectClear(boolean destroyonIndirectClear) {
        this.destroyonIndirectClear = destroyonIndirectClear;
    }

    /**
     * specialPassthrough and specialSawPassthrough are separate fields with separate accessors, so
     * setting one does not change the other.
     */
    public boolean isSpecialPassthrough() {
        return specialPassthrough;
    }

    public void setSpecialPassthrough(boolean specialPassthrough) {
        this.specialPassthrough = specialPassthrough;
    }

    public boolean isSpecialUnderneath() {
        return specialUnderneath;
    }

    public void setSpecialUnderneath(boolean specialUnderneath) {
        this.specialUnderneath = specialUnderneath;
    }

    public boolean isSpecialbecomePanel() {
        return specialbecomePanel;
    }

    public void setSpecialbecomePanel(boolean specialbecomePanel) {
        this.specialbecomePanel = specialbecomePanel;
    }

    public boolean isDestroyonDirectClear() {
        return destroyonDirectClear;
    }

    public void setDestroyonDirectClear(boolean destroyonDirectClear) {
        this.destroyonDirectClear = destroyonDirectClear;
    }

    public boolean isSpecialFall() {
        return specialFall;
    }

    public void setSpecialFall(boolean specialFall) {
        this.specialFall = specialFall;
    }

    /**
     * Returns the stored value unchanged. The setter accepts any int, including 0 or negatives,
     * without a range check.
     */
    public int getDestroyScore() {
        return destroyScore;
    }

    public void setDestroyScore(int destroyScore) {
        this.destroyScore = destroyScore;
    }

    public boolean isSpecialSawPassthrough() {
        return specialSawPassthrough;
    }

    public void setSpecialSawPassthrough(boolean specialSawPassthrough) {
        this.specialSawPassthrough = specialSawPassthrough;
    }

    /**
     * slippingFall and slipped are independent, and neither setter touches the other field.
     */
    public boolean isSlippingFall() {
        return slippingFall;
    }

    public void setSlippingFall(boolean slippingFall) {
        this.slippingFall = slippingFall;
    }

    public boolean isSlipped() {
        return slipped;
    }

    public void setSlipped(boolean slipped) {
        this.slipped = slipped;
    }
}
