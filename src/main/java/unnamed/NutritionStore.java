package unnamed;

import java.util.Calendar;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The diary: seven days of each series, oldest first with today at index 6, the limits and the
 * weights. Calories are in thousandths of kcal, burned kcal, minutes and distance in hundredths,
 * weight in grams and every limit in hundredths. Everything is kept in record 1 of the "Journal"
 * record store, whose image is bytes: 0 the day of the last save, 4 the start day, 8 the intro
 * flag, 9 the goal weight, 13 the current weight, 17 to 24 the weight parts and their states, then
 * the histories at 25 (calories), 53 (burned), 81 (minutes), 169 (distance) and 197 (weight), each
 * as seven 4-byte big-endian ints. The limits take 117 to 168, four blocks of max, min, target and
 * the on/off byte: calories, burned, exercise and distance.
 */
public final class NutritionStore implements StoreListener {
    /**
     * The days of each month of a common year; callers add 29 February.
     */
    public static int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private RecordStore recordStore;
    private FoodStore foodStore;
    public byte[] bytes;
    public int[] calorieHistory;
    public int[] burnedHistory;
    public int[] minuteHistory;
    public int[] distanceHistory;
    public int[] weightHistory;
    public int calorieMax;
    public int calorieMin;
    public int calorieTarget;
    public boolean calorieLimitOn;
    public int burnedMax;
    public int burnedMin;
    public int burnedTarget;
    public boolean burnedLimitOn;
    public int exerciseMax;
    public int exerciseMin;
    public int exerciseTarget;
    public boolean exerciseLimitOn;
    public int distanceMax;
    public int distanceMin;
    public int distanceTarget;
    public boolean distanceLimitOn;
    public int goalWeight;
    private int currentWeight;
    private int startDay;
    private boolean introPending;
    private boolean readFailed;
    public int chartType;
    public boolean imperial;
    public boolean silent;
    public String savedTitle;
    public String savedBody;
    public int currentKgLocked;
    public int goalKgLocked;
    public int weightLocked;
    private String errorTitle;
    private String errorMessage;

    /**
     * Reads the stored record and moves the histories on by the days passed since it was saved.
     * With no store yet, the start day is today and the intro is pending.
     */
    public NutritionStore(FoodStore foodStore) {
        this.foodStore = foodStore;
        this.recordStore = null;
        this.bytes = new byte[225];
        this.savedTitle = "";
        this.savedBody = "";
        this.errorTitle = "";
        this.errorMessage = "";
        int today = dayNumber(Calendar.getInstance());
        boolean found = false;
        String[] records;
        if ((records = RecordStore.listRecordStores()) != null) {
            for (int i = 0; i < records.length; ++i) {
                if (records[i].equals("Journal")) {
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            try {
                this.recordStore = RecordStore.openRecordStore("Journal", false);
                this.bytes = this.recordStore.getRecord(1);
                this.recordStore.closeRecordStore();
                this.recordStore = null;
            } catch (RecordStoreException e) {
                this.savedTitle = "Erreur de Stockage";
                this.savedBody = new StringBuffer().append("La lecture du dossier personnel stocké a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
                this.readFailed = true;
            } finally {
                if (this.recordStore != null) {
                    try {
                        this.recordStore.closeRecordStore();
                        this.recordStore = null;
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            this.bytes[8] = 1;
            putInt(0, today);
            putInt(4, today);
        }
        this.startDay = getInt(4);
        this.introPending = this.bytes[8] != 0;
        this.goalWeight = getInt(9);
        this.currentWeight = getInt(13);
        this.calorieMax = getInt(117);
        this.calorieMin = getInt(121);
        this.calorieTarget = getInt(125);
        this.calorieLimitOn = this.bytes[129] != 0;
        this.burnedMax = getInt(130);
        this.burnedMin = getInt(134);
        this.burnedTarget = getInt(138);
        this.burnedLimitOn = this.bytes[142] != 0;
        this.exerciseMax = getInt(143);
        this.exerciseMin = getInt(147);
        this.exerciseTarget = getInt(151);
        this.exerciseLimitOn = this.bytes[155] != 0;
        this.distanceMax = getInt(156);
        this.distanceMin = getInt(160);
        this.distanceTarget = getInt(164);
        this.distanceLimitOn = this.bytes[168] != 0;
        // Each history moves towards index 0 by the days passed, at most 7. New days start at
        // 0, and weight at the current weight.
        int passed = today - getInt(0);
        passed = passed < 0 ? 0 : (passed > 7 ? 7 : passed);
        this.calorieHistory = readHistory(25, passed, 0);
        this.burnedHistory = readHistory(53, passed, 0);
        this.minuteHistory = readHistory(81, passed, 0);
        this.distanceHistory = readHistory(169, passed, 0);
        this.weightHistory = readHistory(197, passed, this.currentWeight);
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getErrorTitle() {
        return this.errorTitle;
    }

    /**
     * 2 when the record could not be read, 1 while the intro is pending, else 0.
     */
    public final int startupState() {
        if (this.readFailed) {
            return 2;
        }
        return this.introPending ? 1 : 0;
    }

    public final void setIntroShown(boolean introShown) {
        this.introPending = introShown;
    }

    /**
     * Writes every field and today's date into bytes and stores it as record 1. On failure the
     * error title and text are set.
     */
    public final void save() {
        putInt(0, dayNumber(Calendar.getInstance()));
        putInt(4, this.startDay);
        this.bytes[8] = (byte) (this.introPending ? 1 : 0);
        putInt(9, this.goalWeight);
        putInt(13, this.currentWeight);
        writeHistory(25, this.calorieHistory);
        writeHistory(53, this.burnedHistory);
        writeHistory(81, this.minuteHistory);
        writeHistory(169, this.distanceHistory);
        writeHistory(197, this.weightHistory);
        writeLimits(117, this.calorieMax, this.calorieMin, this.calorieTarget, this.calorieLimitOn);
        writeLimits(130, this.burnedMax, this.burnedMin, this.burnedTarget, this.burnedLimitOn);
        writeLimits(143, this.exerciseMax, this.exerciseMin, this.exerciseTarget, this.exerciseLimitOn);
        writeLimits(156, this.distanceMax, this.distanceMin, this.distanceTarget, this.distanceLimitOn);
        try {
            this.recordStore = RecordStore.openRecordStore("Journal", true);
            if (this.recordStore.getNumRecords() == 0) {
                this.recordStore.addRecord(this.bytes, 0, this.bytes.length);
            } else {
                this.recordStore.setRecord(1, this.bytes, 0, this.bytes.length);
            }
            this.recordStore.closeRecordStore();
            this.recordStore = null;
        } catch (RecordStoreException e) {
            this.errorTitle = "Erreur de Stockage";
            this.errorMessage = new StringBuffer().append("L'enregistrement du dossier personnel a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
        } finally {
            if (this.recordStore != null) {
                try {
                    this.recordStore.closeRecordStore();
                    this.recordStore = null;
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void setCalorieMax(int value) {
        this.calorieMax = value;
        putInt(117, value);
    }

    public final void setCalorieMin(int value) {
        this.calorieMin = value;
        putInt(121, value);
    }

    public final void setCalorieTarget(int value) {
        this.calorieTarget = value;
        putInt(125, value);
    }

    public final void setCalorieLimitOn(boolean on) {
        this.calorieLimitOn = on;
        this.bytes[129] = (byte) (on ? 1 : 0);
    }

    public final void setCurrentKg(byte kg) {
        this.bytes[17] = kg;
    }

    public final void setCurrentG(short g) {
        this.bytes[18] = (byte) (g >> 8 & 255);
        this.bytes[19] = (byte) (g & 255);
    }

    public final void setGoalKg(byte kg) {
        this.bytes[20] = kg;
    }

    public final void setGoalG(short g) {
        this.bytes[21] = (byte) (g >> 8 & 255);
        this.bytes[22] = (byte) (g & 255);
    }

    public final int currentKgState() {
        return this.bytes[23];
    }

    public final int goalKgState() {
        return this.bytes[24];
    }

    /**
     * The weight in grams that new days start from.
     */
    public final void setCurrentWeight(int grams) {
        this.currentWeight = grams;
    }

    public final void setGoalWeight(int grams) {
        this.goalWeight = grams;
    }

    /**
     * Today's calories, burned kcal, minutes and distance go back to 0; weight stays.
     */
    public final void resetTotals() {
        this.calorieHistory[6] = 0;
        this.burnedHistory[6] = 0;
        this.minuteHistory[6] = 0;
        this.distanceHistory[6] = 0;
    }

    public final void addBurned(int hundredths) {
        this.burnedHistory[6] += hundredths;
    }

    public final void addMinutes(int hundredths) {
        this.minuteHistory[6] += hundredths;
    }

    public final void addDistance(int hundredths) {
        this.distanceHistory[6] += hundredths;
    }

    /**
     * Adds the thousandths of kcal to today and tells whether today is still within calorieMax.
     */
    public final boolean withinCalorieLimit(int thousandths) {
        this.calorieHistory[6] += thousandths;
        return this.calorieHistory[6] / 10 <= this.calorieMax;
    }

    /**
     * Adds a portion (in hundredths) of the food to today; a trace (-1) adds nothing. Returns the
     * warning when the calorie alert is on and today passes calorieMax, else "".
     */
    public final String foodLimitMessage(int category, int food, int portion) {
        int energy = this.foodStore.foodEnergies[category][food];
        if (energy != -1) {
            this.calorieHistory[6] += (energy * portion) / 100;
        }
        if (this.calorieLimitOn && this.calorieHistory[6] / 10 > this.calorieMax) {
            return "Limite de Calories Quotidiennes Max Dépassée.";
        }
        return "";
    }

    public final void editCalorieEntry(int value, int index) {
        this.calorieHistory[index] = value;
    }

    public final void editBurnedEntry(int value, int index) {
        this.burnedHistory[index] = value;
    }

    public final void editMinutesEntry(int value, int index) {
        this.minuteHistory[index] = value;
    }

    public final void editDistanceEntry(int value, int index) {
        this.distanceHistory[index] = value;
    }

    /**
     * Whole days from the start day to the given day.
     */
    public final int daysElapsed(Calendar day) {
        return dayNumber(day) - this.startDay;
    }

    // Days from 1 January of year 1 to the given day, counting Gregorian leap years.
    private static int dayNumber(Calendar day) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int days = (year - 1) * 365 + (year - 1) / 4 - (year - 1) / 100 + (year - 1) / 400;
        for (int i = 0; i < month; i++) {
            days += monthDays[i];
        }
        if (month > 1 && ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0)) {
            days++;
        }
        return days + day.get(Calendar.DAY_OF_MONTH);
    }

    // Reads seven days at offset, moved towards index 0 by the days passed; new days get fill.
    private int[] readHistory(int offset, int passed, int fill) {
        int[] history = new int[7];
        for (int i = 0; i < 7; i++) {
            history[i] = i + passed < 7 ? getInt(offset + 4 * (i + passed)) : fill;
        }
        return history;
    }

    private void writeHistory(int offset, int[] history) {
        for (int i = 0; i < 7; i++) {
            putInt(offset + 4 * i, history[i]);
        }
    }

    private void writeLimits(int offset, int max, int min, int target, boolean on) {
        putInt(offset, max);
        putInt(offset + 4, min);
        putInt(offset + 8, target);
        this.bytes[offset + 12] = (byte) (on ? 1 : 0);
    }

    private int getInt(int offset) {
        return (this.bytes[offset] & 255) << 24 | (this.bytes[offset + 1] & 255) << 16 | (this.bytes[offset + 2] & 255) << 8 | (this.bytes[offset + 3] & 255);
    }

    private void putInt(int offset, int value) {
        this.bytes[offset] = (byte) (value >> 24 & 255);
        this.bytes[offset + 1] = (byte) (value >> 16 & 255);
        this.bytes[offset + 2] = (byte) (value >> 8 & 255);
        this.bytes[offset + 3] = (byte) (value & 255);
    }
}
