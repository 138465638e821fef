/*
 * Keeps a table of exercise activities, with names and calorie figures, in memory, backed by the
 * "Exercices" record store, plus one summary byte kept in the "Suivi des Exercices" store. run
 * executes when the thread is started: it loads the built-in defaults, overlays stored records on
 * them by their index byte, reads or creates the summary record, and clears busy at the end.
 * saveActivity writes one 34-byte record for a changed index and updates the arrays.
 * clearExercises deletes the whole activity store and reloads the defaults on a new thread.
 * Failures fill errorTitle and errorMessage; run also hands itself to the tracker's showMessage.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ExerciseStore extends Thread implements StoreListener
{
    private RecordStore store;
    /**
     * Parallel arrays indexed by activity index; both are null until initActivities runs and hold
     * 21 entries after it.
     */
    public String[] activityNames;
    public int[] calories;
    /**
     * Whether an index already has a stored record, and that record's id kept as a byte, so a save
     * can choose between update and add.
     */
    private boolean[] hasRecord;
    private byte[] recordIds;
    /**
     * True from construction until run or a background reload finishes; clearExercises sets it
     * again before reloading.
     */
    public boolean busy;
    /**
     * Set true at construction and again after each load or successful save.
     */
    public boolean loaded;
    public String errorTitle;
    public String errorMessage;
    private DietTracker listener;
    /**
     * Text of the last failure; both start empty and keep their value until the next failure.
     */
    public final String getErrorMessage()
    {
        return errorMessage;
    }
    public final String getErrorTitle()
    {
        return errorTitle;
    }
    /**
     * Arrays stay null here; initActivities, called from run or clearExercises, must run before
     * saveActivity is used.
     */
    public ExerciseStore(DietTracker tracker)
    {
        store = null;
        activityNames = null;
        calories = null;
        recordIds = null;
        hasRecord = null;
        listener = tracker;
        busy = true;
        loaded = true;
        errorMessage = "";
        errorTitle = "";
        summary = 0;
    }
    /**
     * Single byte persisted as the first record of "Suivi des Exercices"; zero until run reads it.
     */
    public byte summary;
    // Writes the summary byte into record 1 of the tracking store
    public final void saveSummary()
    {
        // Opens without creating, so it relies on run having created the store and record 1; a
        // missing store or record throws a RecordStoreException, which is swallowed, and nothing
        // is written.
        try
        {
            store = RecordStore.openRecordStore("Suivi des Exercices", false);
            store.setRecord(1, new byte[]{summary}, 0, 1);
            store.closeRecordStore();
            store = null;
        }
        catch (RecordStoreException e)
        {
            return;
        }
        finally
        {
            // Closes the store if an exception left it open; close failures are ignored.
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                    store = null;
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }
    /**
     * Returns true when no activity store exists or when deletion succeeds; the arrays are reset
     * to defaults on a new thread, so they may still hold the old table when this returns.
     */
    public final boolean clearExercises()
    {
        busy = true;
        boolean success = true;
        String[] storeNames;
        // Checking the store list first avoids opening a store that does not exist.
        if ((storeNames = RecordStore.listRecordStores()) != null)
        {
            for (int i = 0; i < storeNames.length; i++)
            {
                if (storeNames[i].equals("Exercices"))
                {
                    try
                    {
                        store = RecordStore.openRecordStore("Exercices", false);
                        // Each record is deleted before the store itself is removed.
                        RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
                        while (recordEnumeration.hasNextElement())
                        {
                            store.deleteRecord(recordEnumeration.nextRecordId());
                        }
                        store.closeRecordStore();
                        store = null;
                        RecordStore.deleteRecordStore("Exercices");
                    }
                    catch (RecordStoreNotFoundException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Erreur trouvée dans les données d'exercice stockées a supprimer. (déboguer = ").append(e.getMessage()).append(")").toString();
                        success = false;
                    }
                    catch (InvalidRecordIDException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("La suppression de l'exercice a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
                        success = false;
                    }
                    catch (RecordStoreNotOpenException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Impossible d'accéder au stockage permanent - la suppression a échouée. (déboguer = ").append(e.getMessage()).append(")").toString();
                        success = false;
                    }
                    catch (RecordStoreFullException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Erreur durant la suppression des exercices. (déboguer = ").append(e.getMessage()).append(")").toString();
                        success = false;
                    }
                    catch (RecordStoreException e)
                    {
                        errorTitle = "Storage error";
                        errorMessage = new StringBuffer().append("Une erreur est survenue lors de la suppression des exercices. (déboguer = ").append(e.getMessage()).append(")").toString();
                        success = false;
                    }
                    finally
                    {
                        if (store != null)
                        {
                            try
                            {
                                store.closeRecordStore();
                                store = null;
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    }
                    // Store names are unique, so the search stops at the first match.
                    break;
                }
            }
        }
        // The reload runs whether or not deletion succeeded, and clears busy when it finishes.
        new Thread()
        {
            public final void run()
            {
                initActivities();
            }
        }.start();
        return success;
    }
    /**
     * Replaces the arrays with the built-in table and resets hasRecord to all false, discarding
     * any loaded or saved entries.
     */
    private void initActivities()
    {
        busy = true;
        // Names and calorie figures match by position; index 0 is the entry with 0 calories.
        activityNames = new String[]{"Entrer Valeurs", "Aérobique, impact fort", "Badminton", "Basketball", "Boxe, Sac de Sable", "Canoé, Modéré", "Cricket", "Vélo, Loisir", "Golf", "Hockey", "Jogging", "Judo, Karaté", "Rugby", "Ski", "Squash", "Football", "Natation", "Tennis", "Volleyball", "Marche", "Musculation"};
        calories = new int[]{0, 117, 117, 133, 100, 117, 83, 66, 66, 133, 133, 167, 167, 117, 200, 167, 167, 117, 133, 58, 100};
        hasRecord = new boolean[21];
        recordIds = new byte[21];
        loaded = true;
        busy = false;
    }
    /**
     * newCalories is value * 10, so value 12 gives 120. What is written and kept is 120 / 10 = 12.
     * The early return needs a matching name and calories[index] equal to value.
     */
    public final boolean saveActivity(int index, String name, int value)
    {
        boolean success = false;
        int newCalories = value * 10;
        // An unchanged entry returns without touching storage; index must lie within the arrays,
        // or the access throws before any store is opened.
        if (activityNames[index].equals(name) && calories[index] == value) return true;
        String[] storeNames = RecordStore.listRecordStores();
        // The store is created only when it is not yet listed.
        boolean createStore = true;
        if (storeNames != null)
        {
            for (int i2 = 0; i2 < storeNames.length; i2++)
            {
                if (storeNames[i2].equals("Exercices"))
                {
                    createStore = false;
                    break;
                }
            }
        }
        try
        {
            store = RecordStore.openRecordStore("Exercices", createStore);
            // Record layout: index byte, name (max 28 bytes, zero-terminated), calories in bytes 30-33
            byte[] nameBytes;
            // Name bytes use the platform default encoding and are cut to 28 bytes, so a name with
            // multi-byte characters may hold fewer than 28 characters.
            int nameLength = (nameBytes = name.getBytes()).length <= 28 ? nameBytes.length : 28;
            byte[] record = new byte[34];
            record[0] = (byte) index;
            System.arraycopy(nameBytes, 0, record, 1, nameLength);
            System.out.println(new StringBuffer().append("Nouvelles calories: ").append(newCalories).toString());
            int storedCalories = newCalories / 10;
            // Zero terminator right after the name; a 28-byte name puts it at byte 29, just before
            // the calorie field.
            record[nameLength + 1] = 0;
            // Stored big-endian in bytes 30 to 33; 300 becomes 00 00 01 2C.
            record[30] = (byte) (storedCalories >> 24 & 0xff);
            record[31] = (byte) (storedCalories >> 16 & 0xff);
            record[32] = (byte) (storedCalories >> 8 & 0xff);
            record[33] = (byte) (storedCalories & 0xff);
            // A known index rewrites its record in place.
            if (hasRecord[index])
                store.setRecord(recordIds[index], record, 0, record.length);
            else
            {
                // The next id is read before addRecord so it equals the id that addRecord assigns.
                recordIds[index] = (byte) store.getNextRecordID();
                store.addRecord(record, 0, record.length);
                hasRecord[index] = true;
            }
            store.closeRecordStore();
            store = null;
            // The in-memory name and calories change only after the write and close succeed; on
            // failure they keep their old values.
            activityNames[index] = name;
            calories[index] = storedCalories;
            loaded = true;
            success = true;
        }
        catch (RecordStoreNotFoundException e)
        {
            errorTitle = "Erreur de Stockage";
            errorMessage = new StringBuffer().append("Impossible de trouver le stockage permanent pour les activités physiques. (déboguer= ").append(e.getMessage()).append(")").toString();
        }
        catch (RecordStoreFullException e)
        {
            errorTitle = "Erreur de Stockage";
            errorMessage = new StringBuffer().append("Il n'y a plus d'espace disponible pour stocker des activités physiques sur votre téléphone. (déboguer = ").append(e.getMessage()).append(")").toString();
        }
        catch (RecordStoreNotOpenException e)
        {
            errorTitle = "Erreur de Stockage";
            errorMessage = new StringBuffer().append("Impossible d'accéder au stockage permanent - l'ouverture a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
        }
        catch (InvalidRecordIDException e)
        {
            errorTitle = "Erreur de Stockage";
            errorMessage = new StringBuffer().append("Le stockage de l'exercice a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
        }
        catch (RecordStoreException e)
        {
            errorTitle = "Erreur de Stockage";
            errorMessage = new StringBuffer().append("Le stockage de l'exercice a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
        }
        catch (IllegalArgumentException e)
        {
            // The error title is the first eleven characters of the exception message, and the
            // full message becomes the error text.
            errorTitle = e.getMessage().substring(0, 11);
            errorMessage = e.getMessage();
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                    store = null;
                }
                catch (Exception ignored)
                {
                }
            }
        }
        return success;
    }
    public final void run()
    {
        // Defaults come first so stored records overwrite only their own indices, and every other
        // index keeps its built-in entry.
        initActivities();
        // Set again because initActivities has just cleared it.
        busy = true;
        String[] storeNames = RecordStore.listRecordStores();
        boolean createSummary = true;
        if (storeNames != null)
        {
            for (int i = 0; i < storeNames.length; i++)
            {
                if (storeNames[i].equals("Exercices"))
                {
                    try
                    {
                        store = RecordStore.openRecordStore("Exercices", false);
                        RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
                        while (recordEnumeration.hasNextElement())
                        {
                            int recordId = recordEnumeration.nextRecordId();
                            byte[] record;
                            // Byte 0 of the record is used directly as the array index.
                            byte activityIndex = (record = store.getRecord(recordId))[0];
                            String name = null;
                            // Scans bytes 1 to 28 for the terminator. If none is found, the name
                            // has the full 28 bytes, and its terminator is byte 29.
                            for (int pos = 1; pos < 29; pos++)
                            {
                                if (record[pos] == 0)
                                {
                                    name = new String(record, 1, pos - 1);
                                    break;
                                }
                            }
                            if (name == null) name = new String(record, 1, 28);
                            // Bytes 30 to 33 are read unsigned: 00 00 00 75 gives 117.
                            int storedCalories = ((record[30] & 0xff) << 24) + (((record[31] & 0xff)) << 16) + (((record[32] & 0xff)) << 8) + (record[33] & 0xff);
                            // Marking the index and keeping its id makes a later saveActivity
                            // update this record rather than add a new one.
                            hasRecord[activityIndex] = true;
                            activityNames[activityIndex] = name;
                            calories[activityIndex] = storedCalories;
                            recordIds[activityIndex] = (byte) recordId;
                        }
                        store.closeRecordStore();
                        store = null;
                    }
                    catch (RecordStoreNotFoundException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Impossible de trouver le stockage permanent pour les activités physiques. (déboguer = ").append(e.getMessage()).append(")").toString();
                        // After the error fields are filled, the tracker's showMessage is called
                        // with this object, and the loop goes on with the remaining store names.
                        listener.showMessage(this);
                    }
                    catch (RecordStoreFullException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Il n'y a plus d'espace disponible pour stocker des activités physiques sur votre téléphone. (déboguer = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    catch (RecordStoreNotOpenException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Impossible d'accéder au stockage permanent - l'ouverture a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    catch (InvalidRecordIDException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("La lecture des activités physiques stockées a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    catch (RecordStoreException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("La lecture des activités physiques stockées a échoué. (déboguer = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    finally
                    {
                        if (store != null)
                        {
                            try
                            {
                                store.closeRecordStore();
                                store = null;
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    }
                    // A name that matched the activity store cannot match the summary store, so
                    // the second test is skipped.
                    continue;
                }
                // Finding the summary store means it is not created again at the end.
                if (storeNames[i].equals("Suivi des Exercices"))
                {
                    createSummary = false;
                    try
                    {
                        store = RecordStore.openRecordStore("Suivi des Exercices", false);
                        // Only the first byte of record 1 is read.
                        summary = store.getRecord(1)[0];
                        store.closeRecordStore();
                        store = null;
                    }
                    catch (RecordStoreNotFoundException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Impossible de trouver le stockage permanent pour les aliments. (déboguer = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    catch (RecordStoreFullException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Il n'y a plus d'espace disponible pour stocker des aliments sur votre téléphone. (déboguer = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    catch (RecordStoreNotOpenException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("Impossible d'accéder au stockage permanent - l'ouverture a échoué. (debug = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    catch (InvalidRecordIDException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("La lecture des aliments stockés a échoué. (debug = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    catch (RecordStoreException e)
                    {
                        errorTitle = "Erreur de Stockage";
                        errorMessage = new StringBuffer().append("La lecture des aliments stockés a échoué. (debug = ").append(e.getMessage()).append(")").toString();
                        listener.showMessage(this);
                    }
                    finally
                    {
                        if (store != null)
                        {
                            try
                            {
                                store.closeRecordStore();
                                store = null;
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    }
                }
            }
        }
        // A new store gets the current summary, zero unless already read, as its first record,
        // which takes id 1 as saveSummary expects.
        if (createSummary)
        {
            try
            {
                store = RecordStore.openRecordStore("Suivi des Exercices", true);
                store.addRecord(new byte[]{summary}, 0, 1);
                store.closeRecordStore();
                store = null;
            }
            catch (RecordStoreException ignored)
            {
            }
            finally
            {
                if (store != null)
                {
                    try
                    {
                        store.closeRecordStore();
                        store = null;
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            }
        }
        // Every storage error above is caught, so busy is cleared even after a failed load.
        busy = false;
    }
}
