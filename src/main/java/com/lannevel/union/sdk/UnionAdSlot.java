package com.lannevel.union.sdk;

/**
 * The slot of an ad request: the code id that the networks know it by, and the scene that picks
 * the layout and behaviour of its ads.
 */
public class UnionAdSlot {
    private final String codeId;
    private final int scene;

    public UnionAdSlot(String codeId, int scene) {
        this.codeId = codeId;
        this.scene = scene;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getScene() {
        return scene;
    }
}
