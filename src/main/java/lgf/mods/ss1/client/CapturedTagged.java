/*
 * Declares accessors that let an implementing object store and return one captured tag string.
 */
package lgf.mods.ss1.client;

public interface CapturedTagged {
    void lgfSs1$setCapturedTag(String tag);

    String lgfSs1$capturedTag();
}
