/*
 * Keeps a food catalogue of ten categories with twenty foods each, holding names, energy values
 * and per-food portion bytes. Built-in defaults come from initDefaults, and user edits are kept as
 * records in the "Foods" record store, with the food's category and position stored inside each
 * record. run() loads the defaults and then lays the stored edits over them, so the thread must be
 * started before other calls touch the tables. editFood writes one record and updates the tables,
 * and eraseFoods deletes the store and rebuilds the defaults. Failures leave a title and message
 * in errorTitle and errorMessage, and run() also passes this object to the listener's showMessage.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Extends Thread so the loading in run() can run apart from the caller once start() is called.
 */
public final class FoodStore extends Thread implements StoreListener {
    /**
     * Open handle while a method works on a store; each method sets it back to null after closing,
     * and the finally blocks close it only when it is still non-null.
     */
    private RecordStore recordStore;
    /**
     * Count of stored edit records: run() adds one for each record it reads, editFood adds one for
     * each new record, and eraseFoods resets it to zero only when erasing succeeds.
     */
    public int totalRecords;
    public String[] categoryNames;
    public String[][] foodNames;
    public int[][] foodEnergies;
    /**
     * True where a food has a record in "Foods"; editFood uses it to pick between replacing that
     * record and adding a new one.
     */
    private boolean[][] foodEdited;
    /**
     * Record ID of each edited food's record, kept as a byte; it is only meaningful where
     * foodEdited is true.
     */
    private byte[][] recordIds;
    /**
     * Per-category flags set by selectCategory and read by isCategoryEnabled; editFood sets the
     * edited food's category back to true.
     */
    private boolean[] categoryEnabled;
    /**
     * Portion bytes for each food; editFood copies them into bytes 28 and 29 of a food record, and
     * saveSelection writes the selected food's pair.
     */
    public byte[][] portionCounts;
    public byte[][] portionFlags;
    /**
     * Category and food indexes of the current selection; -1 means nothing is selected, and
     * saveSelection then leaves the portion bytes zero.
     */
    public byte selectedCategory;
    public byte selectedFood;
    public String errorTitle;
    public String errorMessage;
    private DietTracker listener;

    /**
     * Only stores the listener. Every table stays null until initDefaults runs through run() or
     * eraseFoods, so the table methods need that step first.
     */
    public FoodStore(DietTracker listener) {
        this.listener = listener;
        this.recordStore = null;
        this.categoryNames = null;
        this.foodNames = null;
        this.foodEnergies = null;
        this.recordIds = null;
        this.foodEdited = null;
        this.categoryEnabled = null;
        this.portionCounts = null;
        this.portionFlags = null;
        this.selectedCategory = -1;
        this.selectedFood = -1;
        this.errorMessage = "";
        this.errorTitle = "";
        this.totalRecords = 0;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getErrorTitle() {
        return this.errorTitle;
    }

    /**
     * Writes a 5-byte selection record as record 1 of "TrackingFoods": category, food, portion
     * count and portion flag, with byte 4 left zero. The store is opened without create, so it
     * must already exist and already hold record 1. Otherwise a RecordStoreException is caught and
     * nothing is reported.
     */
    public final void saveSelection() {
        try {
            this.recordStore = RecordStore.openRecordStore("TrackingFoods", false);
            byte[] data = new byte[5];
            data[0] = this.selectedCategory;
            data[1] = this.selectedFood;
            // Both indexes must be non-negative before indexing the portion tables. With either at
            // -1, bytes 2 and 3 stay zero.
            if (this.selectedFood >= 0 && this.selectedCategory >= 0) {
                data[2] = this.portionCounts[this.selectedCategory][this.selectedFood];
                data[3] = this.portionFlags[this.selectedCategory][this.selectedFood];
            }

            this.recordStore.setRecord(1, data, 0, data.length);
            this.recordStore.closeRecordStore();
            this.recordStore = null;
        } catch (RecordStoreException e) {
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

    /**
     * Returns true when the store is gone or was never there, and false with errorTitle and
     * errorMessage set when opening or deleting fails. The defaults are rebuilt in either case.
     */
    public final boolean eraseFoods() {
        boolean okay = true;
        String[] storeNames;
        // Checks for "Foods" first so that openRecordStore with create false is only tried on a
        // store that exists.
        if ((storeNames = RecordStore.listRecordStores()) != null) {
            for (int i = 0; i < storeNames.length; ++i) {
                if (storeNames[i].equals("Foods")) {
                    try {
                        this.recordStore = RecordStore.openRecordStore("Foods", false);
                        RecordEnumeration recordEnumeration = this.recordStore.enumerateRecords(null, null, false);

                        while (recordEnumeration.hasNextElement()) {
                            // Each record is deleted through the enumeration before the whole
                            // store is deleted after it has been closed.
                            this.recordStore.deleteRecord(recordEnumeration.nextRecordId());
                        }
                        this.recordStore.closeRecordStore();
                        this.recordStore = null;

                        // deleteRecordStore needs the store to be closed, which is why the handle
                        // is closed and cleared first.
                        RecordStore.deleteRecordStore("Foods");
                        this.totalRecords = 0;
                    } catch (RecordStoreNotFoundException e) {
                        this.errorTitle = "Storage error";
                        this.errorMessage = "Error finding stored food data to erase. (debug = " + e.getMessage() + ")";
                        okay = false;
                    } catch (RecordStoreException e) {
                        this.errorTitle = "Storage error";
                        this.errorMessage = "Error occured while trying to erase foods. (debug = " + e.getMessage() + ")";
                        okay = false;
                    } finally {
                        if (this.recordStore != null) {
                            try {
                                this.recordStore.closeRecordStore();
                                this.recordStore = null;
                            } catch (Exception ignored) {
                            }
                        }

                    }

                    // The loop stops after the first "Foods" match, because store names are
                    // unique.
                    break;
                }
            }
        }

        // initDefaults replaces every table, including the record-ID map, foodEdited and portion
        // data, so no entry points at the deleted records afterwards.
        Thread initialize = new Thread() {
            public final void run() {
                FoodStore.this.initDefaults();
            }
        };
        // initDefaults runs on its own thread, so eraseFoods can return before the tables are
        // replaced, and reads right after it may still see the old arrays.
        initialize.start();
        return okay;
    }

    /**
     * Sets every table back to the built-in catalogue. Each of the ten name rows and energy rows
     * holds twenty entries, which matches the 10 by 20 editing tables allocated here.
     */
    private void initDefaults() {
        this.categoryEnabled = new boolean[10];
        this.foodEdited = new boolean[10][20];
        this.recordIds = new byte[10][20];
        this.portionCounts = new byte[10][20];
        this.portionFlags = new byte[10][20];
        // The new zeroed arrays have already replaced the old references, so the old tables can be
        // collected before the large literal tables below are built.
        System.gc();
        // Replaces the false-filled array allocated above, so every category starts enabled.
        this.categoryEnabled = new boolean[]{true, true, true, true, true, true, true, true, true, true};
        this.categoryNames = new String[]{"Boissons", "Pains & Glucides", "Céréales, Noix & Tartines", "Produits Laitiers", "Fruits", "Repas", "Viandes & Poissons", "Sauces & Soupes ", "Gateaux & Confiseries ", "Legumes "};
        this.foodNames = new String[][]{{"Bière Brune 568ml", "Café Noir 227ml", "Cappucino 250ml", "Chocolat Chaud 200ml", "Cola 250ml", "Cola Light 250ml", "Eau Minerale 150ml", "Eau Minerale Gazeuse 150ml", "Jus de Tomate 250ml", "Jus d'Orange 250ml", "Sirop 25ml", "Liqueur 25ml", "Pastis 35ml", "Rhum 40ml", "Soda Fruits 150ml", "Thé 227ml", "Vin Blanc 125ml", "Vin Rouge 125ml", "Vodka 40ml", "Whisky 40ml"}, {"Baguette 40g", "Biscotte 70g", "Brioche 30g", "Frites 70g", "Pain aux raisins 100g", "Pain complet 40g", "Pain de campagne 52g", "Pain de mie 35g", "Pain grillé 25g", "Pancakes 40g", "Pates 200g", "Pates aux Oeufs 200g", "Pizza aux Fromages 120g", "Pizza Jambon Fromage 140g", "Pomme de Terre cuite à l'eau 200g", "Purée de Pomme de Terre 200g", "Riz Blanc, Cuit 200g", "Riz Complet, Cuit 200g", "Sandwitch jambon et fromage 350g", "Sandwich Poulet & Fromage 400g"}, {"Amandes 13g", "Cacahuète 50g", "Choco Pops 35g", "Confiture 15g", "Confiture Cerise 15g", "Confiture Framboise 15g", "Confiture Orange 15g", "Corn Flakes 30g", "Flocon d'Avoine 30g", "Frosties 35g", "Fruit'n Fiber 35g", "Miel 20g", "Miel Pops 30g", "Muesli 50g", "Noisettes 15g", "Noix 20g", "Noix de Cajou, salée 10g", "Pâte à tartiner 20g", "Pistaches 10g", "Sirop d'Erable 15g"}, {"Beurre Allégé 10g", "Beurre Demi Sel 10g", "Brie 40g", "Camembert 40g", "Cantal 40g", "Chevre 40g", "Crème Fraiche 30g", "Crème Fraiche Légère 30g", "Feta 30g", "Glaces 75g", "Gruyere 35g", "Lait demi-écrémé 150g", "Lait Entier 150g", "Milk Shake 250g", "Mozzarella 40g", "Parmesan 40g", "Roquefort 25g", "Yaourt Aromatisé 125g", "Yaourt Nature 125g", "Yaourt SucréSize 125g"}, {"Abricots 40g", "Annanas 80g", "Avocats 145g", "Banane 100g", "Fraises 100g", "Fruit de la Passion 15g", "Kiwi 60g", "Mandarine 50g", "Melon 50g", "Nectarine 150g", "Olives en Conserve 15g", "Orange 160g", "Pamplemousse 340g", "Peche 110g", "Poire 150g", "Pomme 112g", "Prunes 55g", "Pruneau sec 70g", "Raisin 100g", "Salade de Fruit 140g"}, {"Boeuf Bourguignon 300g", "Cassoulet 350g", "Couscous au Mouton 300g", "Croque Monsieur 150g", "Escalope cordon bleu 200g", "Fondue Savoyarde 350g", "Gratin de pommme de terre 350g", "Hachi parmentier 250g", "Lasagnes 420g", "Oeuf Dur 60g", "Omelette 165g", "Panini Jambon Mozzarella 170g", "Pate a la Bolognaise 250g", "Pot au Feu 200g", "Quiche Lorraine 170g", "Raclette 350g", "Raviolis 250g", "Salade Compose 150g", "Tagliatelles à la Carbonara 250g", "Tomate Farcie 150g"}, {"Bacon Fumé 20g", "Blanc de Poulet 125g", "Canard Roti 100g", "Poisson pané, frit 120g", "Jambon Cuit 100g", "Jambon Cru 100g", "Jambon Fumé 100g", "Lardons 100g", "Magret de Canard 150g", "Mergez 70g", "Poulet Nuggets 100g", "Poulet Roti 100g", "Roti de Boeuf 90g", "Salami 12g", "Sardines Grilles 200g", "Saucisse de Strasbourg 115g", "Saucisson 55g", "Saumon Vapeur 100g", "Steak Haché 100g", "Surimi 100g"}, {"Aïoli 15g", "Huile d'Olive 10g", "Ketchup 20g", "Mayonnaise 12g", "Moutarde 15g", "Sauce au Poivre 20g", "Sauce Barbecue 15g", "Sauce Bearnaise 20g", "Sauce Bechamel 15g", "Sauce Curry 150g", "Sauce de Soja 20g", "Sauce Tomate 20g", "Sauce Vinaigrette 20g", "Sel 2g", "Soupe a la Tomate 250g", "Soupe aux Legumes 250g", "Soupe aux Oignons 250g", "Soupe de Carotte 250g", "Soupe de Poisson 250g", "Vinaigre 10g"}, {"Barre Céréales aux Fruits 25g", "Beignets 100g", "Biscuit Apéritif au Fromage 50g", "Bonbons 25g", "Cake 40g", "Caramels 15g", "Chips 40g", "Chocolat au Lait 30g", "Chocolat noir 30g", "Cookies chocolat et noix 50g", "Crêpe Nature 40g", "Croissant 40g", "Flan Vanille 60g", "Meringue 60g", "Nougat 25g", "Pain au Chocolat 100g", "Pain aux Raisins 100g", "Petit Beurre 25g", "Popcorn 100g", "Sucre 5g"}, {"Asperge 125g", "Aubergine 85g", "Betterave 100g", "Brocoli 85g", "Carotte 60g", "Céleri 150g", "Champignons 44g", "Chou de Bruxelles 90g", "Citrouille 200g", "Concombre 23g", "Courgette 90g", "Epinard 200g", "Haricot Vert 90g", "Laitue 100g", "Navet 200g", "Oignon 20g", "Poireau 200g", "Poivron 30g", "Pomme de Terre 60g", "Tomate 85g"}};
        this.foodEnergies = new int[][]{{252760, 4381, 590000, 119640, 100950, 750, 0, 0, 52000, 119500, 62350, 55637, 93170, 93520, 64650, 0, 86875, 78937, 93732, 95200}, {108500, 283500, 123054, 191765, 325280, 93632, 135850, 96250, 75250, 97896, 236600, 248260, 247440, 313600, 161560, 182300, 238680, 236900, 843500, 1108000}, {74815, 24500, 133000, 39645, 39645, 39645, 39645, 93000, 106719, 133000, 122500, 57920, 117000, 204650, 96900, 134720, 59880, 79460, 59930, 39300}, {40080, 74240, 132000, 125600, 146800, 31760, 96000, 61200, 79839, 124500, 144550, 68400, 93450, 270000, 117200, 156400, 90000, 107500, 43125, 93625}, {16640, 38000, 201144, 88850, 33550, 9300, 28284, 22000, 17000, 112350, 17655, 71840, 125800, 47300, 75075, 55160, 30250, 113890, 69080, 102200}, {381000, 543200, 435000, 440100, 296800, 801500, 462000, 352250, 643440, 93000, 283800, 416993, 307500, 278800, 611150, 1249500, 253500, 634500, 387875, 198150}, {26366, 130000, 190000, 278400, 135100, 228100, 226670, 266000, 300000, 210210, 236000, 161400, 134010, 55092, 325200, 349370, 233145, 150000, 159600, 81800}, {68700, 89910, 22796, 86520, 19912, 17800, 10710, 124274, 17022, 676500, 11596, 14392, 131710, 0, 70650, 101250, 94750, 102500, 90275, 45100}, {96500, 391000, 250550, 94650, 148200, 61200, 208300, 162330, 150000, 255000, 64000, 164072, 60000, 236460, 107000, 407150, 325280, 28370, 325280, 19690}, {24000, 14960, 36900, 17000, 15000, 12900, 6512, 22770, 60000, 2622, 11790, 33800, 21600, 12400, 29600, 5740, 42600, 4950, 48468, 16320}};
    }

    /**
     * Disables only the given category and enables all others. For example, selectCategory(3)
     * gives false at index 3 and true elsewhere. An index outside 0 to 9 leaves every category
     * enabled.
     */
    public final void selectCategory(int category) {
        for (int i = 0; i < this.categoryEnabled.length; ++i) {
            this.categoryEnabled[i] = i != category;
        }

    }

    /**
     * Plain array lookup, so an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
     */
    public final boolean isCategoryEnabled(int category) {
        return this.categoryEnabled[category];
    }

    /**
     * Returns true without touching storage when both the name and the energy are unchanged.
     * Otherwise it stores the edit and then updates the tables. It returns false with errorTitle
     * and errorMessage set when the edit limit is hit or storage fails.
     */
    public final boolean editFood(int category, int food, String name, int energy) {
        if (this.foodNames[category][food].equals(name) && this.foodEnergies[category][food] == energy) {
            return true;
        }
        // create the store only when it does not exist yet
        boolean createIfMissing = true;
        String[] storeNames;
        // A missing store is created by the open below, and an existing one is opened as it is.
        if ((storeNames = RecordStore.listRecordStores()) != null) {
            for (int i = 0; i < storeNames.length; ++i) {
                if (storeNames[i].equals("Foods")) {
                    createIfMissing = false;
                    break;
                }
            }
        }

        try {
            this.recordStore = RecordStore.openRecordStore("Foods", createIfMissing);
            // A new food can only be added while fewer than 20 records exist. A food that already
            // has a record can always be rewritten, because its record is replaced in place.
            if (!this.foodEdited[category][food] && this.recordStore.getNumRecords() >= 20) {
                this.errorTitle = "Edit Limit";
                this.errorMessage = "Sorry, but you cannot edit any more foods - you have reached the limit.  You may re-edit a food item that you have already edited, or reset all items";
                // The finally block still closes the store opened above before this false is
                // returned.
                return false;
            }

            // record layout: category, food, name (up to 26 bytes, zero-terminated), portion count, portion flag, energy (big-endian int)
            byte[] data = new byte[42];
            data[0] = (byte)category;
            data[1] = (byte)food;
            byte[] nameArray;
            int nameLength = (nameArray = name.getBytes()).length > 26 ? 26 : nameArray.length;
            System.arraycopy(nameArray, 0, data, 2, nameLength);
            data[nameLength + 2] = 0;
            data[28] = this.portionCounts[category][food];
            data[29] = this.portionFlags[category][food];
            // Big-endian, for example energy = 100950 (0x18A56) is stored as 00 01 8A 56. Bytes 34..41
            // stay zero.
            data[30] = (byte)(energy >> 24 & 255);
            data[31] = (byte)(energy >> 16 & 255);
            data[32] = (byte)(energy >> 8 & 255);
            data[33] = (byte)(energy & 255);
            if (this.foodEdited[category][food]) {
                // An already edited food reuses the record ID saved when it was first added.
                this.recordStore.setRecord(this.recordIds[category][food], data, 0, data.length);
            } else {
                // getNextRecordID is read before addRecord, so the saved ID is the one addRecord
                // then gives the new record.
                this.recordIds[category][food] = (byte)this.recordStore.getNextRecordID();
                this.recordStore.addRecord(data, 0, data.length);
                this.foodEdited[category][food] = true;
                ++this.totalRecords;
            }

            this.recordStore.closeRecordStore();
            this.recordStore = null;
            // The tables change only after the record is written and the store closed, so a
            // storage failure leaves the in-memory food as it was.
            this.foodNames[category][food] = name;
            this.foodEnergies[category][food] = energy;
            this.categoryEnabled[category] = true;
            return true;
        } catch (RecordStoreNotFoundException e) {
            this.errorTitle = "Storage error";
            this.errorMessage = "Cannot find the persistant storage for the foods. (debug = " + e.getMessage() + ")";
        } catch (RecordStoreFullException e) {
            this.errorTitle = "Storage error";
            this.errorMessage = "No more space left to store foods on your phone. (debug = " + e.getMessage() + ")";
        } catch (RecordStoreNotOpenException e) {
            this.errorTitle = "Storage error";
            this.errorMessage = "Cannot access persistant storage - failed to open. (debug = " + e.getMessage() + ")";
        } catch (InvalidRecordIDException e) {
            this.errorTitle = "Storage error";
            this.errorMessage = "Food storage failed. (debug = " + e.getMessage() + ")";
        } catch (RecordStoreException e) {
            this.errorTitle = "Storage error";
            this.errorMessage = "Food storage failed. (debug = " + e.getMessage() + ")";
        } finally {
            if (this.recordStore != null) {
                try {
                    this.recordStore.closeRecordStore();
                    this.recordStore = null;
                } catch (Exception ignored) {
                }
            }

        }

        return false;
    }

    /**
     * Loads the defaults and then lays each stored edit over its slot, taking the category and
     * food indexes from bytes 0 and 1 of the record. Errors are stored and reported to the
     * listener. Edits read before a failure stay applied.
     */
    public final void run() {
        this.initDefaults();
        String[] storeNames;
        if ((storeNames = RecordStore.listRecordStores()) != null) {
            for (int i = 0; i < storeNames.length; ++i) {
                if (storeNames[i].equals("Foods")) {
                    try {
                        this.recordStore = RecordStore.openRecordStore("Foods", false);
                        RecordEnumeration recordEnumeration = this.recordStore.enumerateRecords(null, null, false);

                        while (recordEnumeration.hasNextElement()) {
                            // The count goes up before the record is read, so it also counts a
                            // record whose read then throws.
                            ++this.totalRecords;
                            int recordId = recordEnumeration.nextRecordId();
                            byte[] data = this.recordStore.getRecord(recordId);
                            byte categoryIndex = data[0];
                            byte foodIndex = data[1];
                            String name = null;

                            // Looks for the zero terminator only in bytes 2 to 27. For example,
                            // "Cola 250ml" is 10 bytes with its zero at index 12, so j is 12 and
                            // the name is bytes 2 to 11.
                            for (int j = 2; j < 28; ++j) {
                                if (data[j] == 0) {
                                    name = new String(data, 2, j - 2);
                                    break;
                                }
                            }

                            // No zero in those 26 bytes means the name filled the whole field, so
                            // all 26 bytes are taken.
                            if (name == null) {
                                name = new String(data, 2, 26);
                            }

                            // All four bytes come back, so the trace marker -1 reads back as -1.
                            // The portion bytes 28 and 29 are not read here.
                            int energy = ((data[30] & 255) << 24) + ((data[31] & 255) << 16) + ((data[32] & 255) << 8) + (data[33] & 255);

                            // Marking the food as edited and saving its record ID lets a later
                            // editFood replace this record instead of adding another one.
                            this.foodEdited[categoryIndex][foodIndex] = true;
                            this.foodNames[categoryIndex][foodIndex] = name;
                            this.foodEnergies[categoryIndex][foodIndex] = energy;
                            this.recordIds[categoryIndex][foodIndex] = (byte)recordId;
                        }

                        this.recordStore.closeRecordStore();
                        this.recordStore = null;
                    } catch (RecordStoreNotFoundException e) {
                        this.errorTitle = "Storage error";
                        this.errorMessage = "Cannot find the persistant storage for the foods. (debug = " + e.getMessage() + ")";
                        // Showing the error is handed to the listener here, while the other
                        // methods only store the title and message for the caller to read.
                        this.listener.showMessage(this);
                    } catch (RecordStoreFullException e) {
                        this.errorTitle = "Storage error";
                        this.errorMessage = "No more space left to store foods on your phone. (debug = " + e.getMessage() + ")";
                        this.listener.showMessage(this);
                    } catch (RecordStoreNotOpenException e) {
                        this.errorTitle = "Storage error";
                        this.errorMessage = "Cannot access persistant storage - failed to open. (debug = " + e.getMessage() + ")";
                        this.listener.showMessage(this);
                    } catch (InvalidRecordIDException e) {
                        this.errorTitle = "Storage error";
                        this.errorMessage = "Reading foods from storage failed. (debug = " + e.getMessage() + ")";
                        this.listener.showMessage(this);
                    } catch (RecordStoreException e) {
                        this.errorTitle = "Storage error";
                        this.errorMessage = "Reading foods from storage failed. (debug = " + e.getMessage() + ")";
                        this.listener.showMessage(this);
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
            }
        }

    }
}
