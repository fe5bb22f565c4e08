/*
 * Static lookup tables tell whether a format fits a RuleSet and give per-MIME limits. supports
 * checks the format's bit depth against the profile set keyed by the constraint's bit depth, and
 * the format's HDR format against the level set keyed by the constraint's encoding; both checks
 * must pass. getLimit reads a nested MIME-to-RuleSet map, and mapProfile and mapLevel translate
 * values through fixed tables. Static initializers fill every table once.
 */
package app.media;

import N2.UploadUiState;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import w.RuleSet;

import z.MediaFormats;

/**
 * Lookup tables for profile and level sets, value mappings and
 * per-MIME codec values.
 */
public class CodecProfiles {

    public static final Map<Integer, Set<Integer>> profileSupersets;
    public static final Map<Integer, Set<Integer>> levelSupersets;
    public static final Map<Integer, Integer> profileMapping;
    public static final Map<Integer, Integer> levelMapping;

    static {
        profileSupersets = new HashMap<>();
        levelSupersets = new HashMap<>();
        profileMapping = new HashMap<>();
        levelMapping = new HashMap<>();

        profileSupersets.put(8, new HashSet<>(Collections.singletonList(8)));
        profileSupersets.put(10, new HashSet<>(Collections.singletonList(10)));
        // Bit depth key 0 accepts both 8 and 10; keys 8 and 10 each accept only themselves.
        profileSupersets.put(0, new HashSet<>(Arrays.asList(new Integer[] {8, 10})));

        // Encoding key 0 accepts levels 0 to 4 and key 2 accepts 1 to 4; keys 1 and 3 to 6 each
        // accept a single level.
        levelSupersets.put(0, new HashSet<>(Arrays.asList(0, 1, 2, 3, 4)));
        levelSupersets.put(1, new HashSet<>(Collections.singletonList(0)));
        levelSupersets.put(2, new HashSet<>(Arrays.asList(1, 2, 3, 4)));
        levelSupersets.put(3, new HashSet<>(Collections.singletonList(1)));
        levelSupersets.put(4, new HashSet<>(Collections.singletonList(2)));
        levelSupersets.put(5, new HashSet<>(Collections.singletonList(3)));
        levelSupersets.put(6, new HashSet<>(Collections.singletonList(4)));

        profileMapping.put(8, 8);
        profileMapping.put(10, 10);

        // Values shift upward: 0 becomes 1, and 1 to 4 become 3 to 6, so no value maps to 2.
        levelMapping.put(0, 1);
        levelMapping.put(1, 3);
        levelMapping.put(2, 4);
        levelMapping.put(3, 5);
        levelMapping.put(4, 6);
    }

    private static final Map<String, Map<RuleSet, Integer>> limitsByMime
            = new HashMap<>();

    static {
        Map<RuleSet, Integer> hevcLimits = new HashMap<>();
        hevcLimits.put(RuleSet.SDR, 1);
        hevcLimits.put(RuleSet.HLG_10_BIT, 2);
        hevcLimits.put(RuleSet.HDR10_10_BIT, 4096);
        hevcLimits.put(RuleSet.HDR10_PLUS_10_BIT, 8192);

        Map<RuleSet, Integer> av01Limits = new HashMap<>();
        av01Limits.put(RuleSet.SDR, 1);
        av01Limits.put(RuleSet.HLG_10_BIT, 2);
        av01Limits.put(RuleSet.HDR10_10_BIT, 4096);
        av01Limits.put(RuleSet.HDR10_PLUS_10_BIT, 8192);

        Map<RuleSet, Integer> vp9Limits = new HashMap<>();
        vp9Limits.put(RuleSet.SDR, 1);
        vp9Limits.put(RuleSet.HLG_10_BIT, 4);
        vp9Limits.put(RuleSet.HDR10_10_BIT, 4096);
        vp9Limits.put(RuleSet.HDR10_PLUS_10_BIT, 16384);

        Map<RuleSet, Integer> dvLimits = new HashMap<>();
        dvLimits.put(RuleSet.DOLBY_VISION_10_BIT, 256);
        dvLimits.put(RuleSet.DOLBY_VISION_8_BIT, 512);

        limitsByMime.put("video/hevc", hevcLimits);
        limitsByMime.put("video/av01", av01Limits);
        limitsByMime.put("video/x-vnd.on2.vp9", vp9Limits);
        limitsByMime.put("video/dolby-vision", dvLimits);
    }

    /**
     * Returns -1 when the MIME type or the rule has no entry; for example, Dolby Vision with SDR
     * gives -1, while VP9 with HDR10_PLUS_10_BIT gives 16384.
     */
    public static int getLimit(String mimeType, RuleSet limit) {
        Map<RuleSet, Integer> mimeLimits = limitsByMime.get(mimeType);
        Integer result = mimeLimits != null ? mimeLimits.get(limit) : null;
        return result != null ? result : -1;
    }

    /**
     * Returns the table's own set, which all callers share, or an immutable empty set for an
     * unlisted bit depth.
     */
    public static Set<Integer> getProfileSet(RuleSet constraint) {
        Set<Integer> additional = profileSupersets.get(constraint.getBitDepth());
        return additional != null ? additional : Collections.emptySet();
    }

    public static Set<Integer> getLevelSet(RuleSet constraint) {
        Set<Integer> additional = levelSupersets.get(constraint.getEncoding());
        return additional != null ? additional : Collections.emptySet();
    }

    private static boolean supportsProfile(int profile, RuleSet constraint) {
        Set<Integer> additional = profileSupersets.get(constraint.getBitDepth());
        // An unlisted key fails the check instead of matching everything.
        if (additional == null) {
            return false;
        }
        return additional.contains(profile);
    }

    private static boolean supportsLevel(int level, RuleSet constraint) {
        Set<Integer> additional = levelSupersets.get(constraint.getEncoding());
        if (additional == null) {
            return false;
        }
        return additional.contains(level);
    }

    /**
     * Example: a constraint with bit depth 0 and encoding 2 accepts a format with bit depth 10 and
     * HDR format 3, but rejects one with HDR format 0.
     */
    public static boolean supports(MediaFormats.Format format,
            RuleSet constraint) {
        return supportsProfile(format.getBitDepth(), constraint)
                && supportsLevel(format.getHdrFormat(), constraint);
    }

    public static int mapProfile(int profile) {
        // Only 8 and 10 are mapped, each to itself.
        UploadUiState.checkArgument(profileMapping.containsKey(profile));
        Integer remapped = profileMapping.get(profile);
        Objects.requireNonNull(remapped);
        return remapped;
    }

    public static int mapLevel(int level) {
        // A key outside the table, such as mapLevel(5), goes to checkArgument first; if that
        // returns, the null lookup makes requireNonNull throw NullPointerException.
        UploadUiState.checkArgument(levelMapping.containsKey(level));
        Integer remapped = levelMapping.get(level);
        Objects.requireNonNull(remapped);
        return remapped;
    }

}
