/*
 * Reads the device's cell list from TelephonyManager and turns the registered (serving) cells into
 * either a map of signal readings or one key string. Both entry points get the list from
 * getAllCellInfoSafe, which gives null when support is missing, the service lookup fails or the
 * call throws. getNetworkType maps each CellInfo subclass to a network type, but only when the
 * matching ClassAvailability flag is set. collectSignalInfo hands each cell's signal strength and
 * identity text to putSignalStrength, which fills one shared map. getCellKey hands identity
 * numbers to appendCellFields, which writes into one shared StringBuilder once isValidCell passes.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CellInfoCollector {
    private static String logTag;
    /**
     * Marks a field the network type does not have, so appendCellFields leaves it out; CDMA passes
     * it in the mcc slot.
     */
    private static final int UNSET;

    public static int state = 7285;
    public static int phase = 2019;

    static {
        UNSET = -1;
        logTag = Diagnostics.tagFor(CellInfoCollector.class);
    }

    /**
     * True only when none of the four values is CellInfo.UNAVAILABLE; UNSET (-1) differs from that
     * constant, so a CDMA cell's missing mcc still passes.
     */
    private static boolean isValidCell(int cellId, int mnc, int mcc, int lac) {
        return CellInfo.UNAVAILABLE != cellId && CellInfo.UNAVAILABLE != mcc &&
            CellInfo.UNAVAILABLE != mnc && CellInfo.UNAVAILABLE != lac;
    }

    @TargetApi(18)
    static Map<String, String> collectSignalInfo(Context context) {
        Map<String, String> info = new HashMap<>();

        List<CellInfo> list = getAllCellInfoSafe(context);
        // A missing list gives an empty map, while a failed size check below gives null, so
        // callers must handle both results.
        if(list == null || list.isEmpty()) {
            return info;
        }

        for(CellInfo ci : list) {
            if(!ci.isRegistered()) {
                continue;
            }

            // A cell mapped to UNKOWN reaches default and adds nothing to the map.
            switch(CellInfoCollector.getNetworkType(ci)) {
                case GSM: {
                    CellInfoGsm gsm = (CellInfoGsm) ci;
                    String content = gsm.getCellIdentity().toString();
                    CellInfoCollector.putSignalStrength(gsm.getCellSignalStrength(), content, info);
                    break;
                }
                case WCDMA: {
                    CellInfoWcdma wcdma = (CellInfoWcdma) ci;
                    String content = wcdma.getCellIdentity().toString();
                    CellInfoCollector.putSignalStrength(wcdma.getCellSignalStrength(), content, info);
                    break;
                }
                case CDMA: {
                    CellInfoCdma cdma = (CellInfoCdma) ci;
                    String content = cdma.getCellIdentity().toString();
                    CellInfoCollector.putSignalStrength(cdma.getCellSignalStrength(), content, info);
                    break;
                }
                case LTE: {
                    CellInfoLte lte = (CellInfoLte) ci;
                    String content = lte.getCellIdentity().toString();
                    CellInfoCollector.putSignalStrength(lte.getCellSignalStrength(), content, info);
                    break;
                }
                default:
                    break;
            }

            // every registered cell must have left at least three entries
            if(info.size() < 3) {
                // The check counts the whole shared map, so a first registered cell of unknown
                // type returns null. Once an earlier cell has filled the map, a later cell that
                // adds nothing still passes.
                return null;
            }
        }

        return info;
    }

    /**
     * Each branch needs both its ClassAvailability flag and the matching subclass; with the flag
     * off, a known cell type still falls through to UNKOWN.
     */
    private static Environment2.CellularNetworkType getNetworkType(CellInfo cd) {
        if(ClassAvailability.TelephonyManager.isWcdmaCellSupported() && (cd instanceof CellInfoWcdma)) {
            return Environment2.CellularNetworkType.WCDMA;
        }

        if(ClassAvailability.TelephonyManager.isGsmCellSupported() && (cd instanceof CellInfoGsm)) {
            return Environment2.CellularNetworkType.GSM;
        }

        if(ClassAvailability.TelephonyManager.getHasSecondaryProbe() && (cd instanceof CellInfoLte)) {
            return Environment2.CellularNetworkType.LTE;
        }

        if(ClassAvailability.TelephonyManager.getHasProbeSupport() && (cd instanceof CellInfoCdma)) {
            return Environment2.CellularNetworkType.CDMA;
        }

        // Also reached for any CellInfo subclass not tested above.
        return Environment2.CellularNetworkType.UNKOWN;
    }

    @TargetApi(18)
    static String getCellKey(Context context) {
        StringBuilder cellKeyBuilder = new StringBuilder();
        List<CellInfo> list = CellInfoCollector.getAllCellInfoSafe(context);
        // A placeholder only: the first registered cell skips the priority comparison and
        // overwrites it.
        Environment2.CellularNetworkType newNetworkType = Environment2.CellularNetworkType.LTE;

        if(list != null && !list.isEmpty()) {
            boolean first = true;
            for(CellInfo cellInfo : list) {

                if(!cellInfo.isRegistered()) {
                    continue;
                }

                Environment2.CellularNetworkType newType = CellInfoCollector.getNetworkType(cellInfo);
                if(first) {
                    first = false;
                }
                else if(newNetworkType.getPriority() <= newType.getPriority()) {
                    // after the first cell, only a lower priority value is appended
                    continue;
                }
                // The kept type becomes the base for later comparisons. For example, with a base
                // priority of 2, later cells of priority 2 or 3 are skipped, and a cell of
                // priority 1 is appended and becomes the new base, so the key can hold several
                // cells.
                newNetworkType = newType;

                switch(newType) {
                    case CDMA: {
                        CellIdentityCdma identity = ((CellInfoCdma) cellInfo).getCellIdentity();
                        int cellId = identity.getBasestationId();
                        int systemId = identity.getSystemId();
                        int networkId = identity.getNetworkId();
                        // CDMA has no MCC: the system id goes in the mnc slot, the network id in
                        // the lac slot, and UNSET drops the mcc.
                        CellInfoCollector.appendCellFields(newType, cellId, systemId, UNSET, networkId, cellKeyBuilder);
                        continue;
                    }
                    case GSM: {
                        CellIdentityGsm identity = ((CellInfoGsm) cellInfo).getCellIdentity();
                        int cellId = identity.getCid();
                        int mcc = identity.getMcc();
                        int mnc = identity.getMnc();
                        CellInfoCollector.appendCellFields(newType, cellId, mnc, mcc, identity.getLac(), cellKeyBuilder);
                        continue;
                    }
                    case WCDMA: {
                        CellIdentityWcdma identity = ((CellInfoWcdma) cellInfo).getCellIdentity();
                        int cellId = identity.getCid();
                        int mcc = identity.getMcc();
                        int mnc = identity.getMnc();
                        CellInfoCollector.appendCellFields(newType, cellId, mnc, mcc, identity.getLac(), cellKeyBuilder);
                        continue;
                    }
                    case LTE: {
                        CellIdentityLte identity = ((CellInfoLte) cellInfo).getCellIdentity();
                        int cellId = identity.getCi();
                        int mcc = identity.getMcc();
                        int mnc = identity.getMnc();
                        // LTE has no LAC, so the tracking area code fills that slot.
                        CellInfoCollector.appendCellFields(newType, cellId, mnc, mcc, identity.getTac(), cellKeyBuilder);
                        continue;
                    }
                    // An UNKOWN cell has already become the priority base at the assignment above,
                    // yet it appends nothing.
                    default:
                        break;
                }
            }
        }

        // Empty when there is no list or when no kept cell passed isValidCell.
        return cellKeyBuilder.toString();
    }

    @TargetApi(18)
    private static void putSignalStrength(CellSignalStrength signalStrength, String cellInfo, Map<String, String> container) {
        // 99 means the ASU level is unknown
        if(signalStrength.getAsuLevel() != 99) {
            container.put(StringTable.lookup(""), String.valueOf(signalStrength.getAsuLevel()));
        }

        // dBm and level are written whatever the ASU check decided.
        container.put(StringTable.lookup(""), String.valueOf(signalStrength.getDbm()));
        container.put(StringTable.lookup(""), String.valueOf(signalStrength.getLevel()));

        // The identity's toString text is stored as a value, unparsed.
        container.put(StringTable.lookup(""), cellInfo);
    }

    /**
     * Appends the type, then cellId, mcc, mnc and lac in that order, with the separator after each
     * but the last. Note that mcc comes before mnc, although the parameters list mnc first. For
     * example, a GSM cell with cid 1234, mcc 310, mnc 260 and lac 5 writes the type followed by
     * 1234, 310, 260 and 5.
     */
    private static void appendCellFields(Environment2.CellularNetworkType type, int cellId, int mnc, int mcc, int lac, StringBuilder cellKeyBuilder) {
        // A cell with any UNAVAILABLE field adds nothing here, though getCellKey has already made
        // its type the priority base.
        if(!CellInfoCollector.isValidCell(cellId, mnc, mcc, lac)) {
            return;
        }
        cellKeyBuilder.append(type);
        cellKeyBuilder.append("");
        if(cellId != UNSET) {
            cellKeyBuilder.append(cellId);
            cellKeyBuilder.append("");
        }

        if(mcc != UNSET) {
            cellKeyBuilder.append(mcc);
            cellKeyBuilder.append("");
        }

        if(mnc != UNSET) {
            cellKeyBuilder.append(mnc);
            cellKeyBuilder.append("");
        }

        if(lac != UNSET) {
            cellKeyBuilder.append(lac);
        }
    }

    @TargetApi(18)
    private static List<CellInfo> getAllCellInfoSafe(Context context) {
        // Without signal-strength support the call is skipped and callers get null.
        if(!ClassAvailability.TelephonyManager.hasSignalStrengthSupport()) {
            return null;
        }

        try {
            // The instanceof test also rejects a null service.
            Object tm = context.getSystemService(StringTable.lookup(""));
            if(!(tm instanceof TelephonyManager)) {
                return null;
            }
            // The platform call can itself return null; both callers check for that.
            return ((TelephonyManager) tm).getAllCellInfo();
        }
        catch(SecurityException e) {
            Diagnostics.Dev.warn(logTag, StringTable.lookup(""), e.toString());
            ErrorLog.reportException(e);
            CrashReporter2.getInstance().report(e);
            return null;
        }
        catch(Exception ex) {
            // Any other failure is logged as an error and sent only to the crash reporter.
            Diagnostics.logError(logTag, ex.toString());
            CrashReporter2.getInstance().report(ex);
            return null;
        }
    }
}
