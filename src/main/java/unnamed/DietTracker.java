/*
 * Runs every screen of a MIDlet that logs food calories, exercise minutes, distance and body
 * weight against daily limits, and keeps day-by-day records of them. The constructor shows the
 * menu canvas, creates the three stores and builds the long-lived lists. commandAction then routes
 * each command by the displayable that raised it, and inside editForm by the static formState code
 * that the form's builder set. The fields menuMode, pendingAction, limitType, entryIndex and the
 * index fields carry a choice from one screen to the handler of the next. Text input becomes
 * scaled integers through parseDecimalText, and one shared Alert carries every message.
 */
package unnamed;

import com.wirefile.Application;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class DietTracker implements CommandListener {
    /**
     * Set to true only in resumeScreen, on the path where no remembered screen exists and
     * LimitWarningTask is started.
     */
    public boolean started;
    /**
     * Status text for the main menu canvas; every assignment in this class is followed by
     * mainMenu.refresh().
     */
    public String statusText;
    /**
     * Set to -2 when 'Editer Poids' opens the weight form; the weight form's OK handler saves only
     * while it holds -2.
     */
    private int weightEditMode;
    private List helpList;
    /**
     * Names the limit set the limits form is editing: 2 calories, 20 burned calories, 21 exercise
     * minutes, 22 distance. It is set when a personal-file row builds the form and read when OK is
     * pressed.
     */
    private int limitType;
    private ChartCanvas chartCanvas;
    /**
     * True when the last OK on the limits form had min greater than max; it skips every store
     * write and selects the error alert that returns to the form.
     */
    private boolean minAboveMax;
    private MenuCanvas mainMenu;
    private List analysisList;
    private List recordList;
    private List tableList;
    private List pendingList;
    private List settingsList;
    private List personalFileList;
    private List consumeList;
    private List workoutList;
    private List foodList;
    private List recordSelectList;
    private List entryList;
    /**
     * 1 while the shared lists are opened for editing from the settings list, 2 while they are
     * opened for logging from the main menu. It decides whether the consume and workout lists
     * carry an extra 'Entrer Valeurs' row at index 0, and so how a selected row maps to a category
     * or activity.
     */
    private byte menuMode = 0;
    private Form editForm;
    /**
     * Slot of the history being edited, counted from the oldest slot; the entry list shows newest
     * first, so a row r maps to length - 1 - r.
     */
    private int entryIndex;
    /**
     * Code with two roles: for resultForm it picks where Back leads (1 main menu, 2 records list,
     * 9 pendingList, 10 settings, 11 the reset-totals confirmation), and for record editing and
     * charts it names the history (2 calories, 20 burned, 21 minutes, 22 distance).
     */
    private int pendingAction;
    private Form resultForm;
    private Form limitsForm;
    private TextField minField;
    private TextField burnedField;
    private TextField maxField;
    private TextField targetField;
    private Form weightForm;
    private Form startForm;
    private ChoiceGroup alertChoice;
    private TextField currentKgField;
    private TextField currentGField;
    private TextField goalKgField;
    private TextField goalGField;
    /**
     * Static code naming which builder last filled editForm, so the editForm branch of
     * commandAction knows how to treat OK or Back: 1 timed workout, 2 food portion, 3 exercise
     * edit, 4 food edit, 5 restore defaults, 7 help text, 10 direct calories, 11 saved message, 17
     * record edit, 20 disclaimer, 21 manual exercise. Each builder sets it before showing the
     * form.
     */
    private static byte formState;
    /**
     * True while the first-run start guide is pending; the start form then offers OK instead of
     * Back, and saveAll writes this flag into the nutrition store.
     */
    private boolean introShown = false;
    /**
     * A lower priority number marks a more important command.
     */
    private static final Command selectCommand = new Command("Sélectionner", Command.OK, 1);
    private static final Command okCommand = new Command("OK", Command.OK, 1);
    /**
     * Only the main menu carries this command; apart from its screen branch, the tail of
     * commandAction starts the background save whenever it arrives.
     */
    private static final Command quitCommand = new Command("Quitter", Command.EXIT, 2);
    private static final Command backCommand = new Command("Retour", Command.BACK, 1);
    private static final Command editCommand = new Command("Editer", Command.OK, 1);
    private static final Command saveCommand = new Command("Enregistrer", Command.OK, 1);
    /**
     * Indexes of the chosen activity, food category and food; they are set when a list row is
     * picked and read later by the form handlers, so they must stay unchanged between opening a
     * form and pressing OK.
     */
    private int exerciseIndex;
    private int foodGroupIndex;
    private int foodIndex;
    /**
     * Reused by many forms as their main number entry; each builder replaces it, so a handler
     * always reads the field of the form that was built last.
     */
    private TextField valueField;
    private TextField distanceField;
    private TextField nameField;
    /**
     * One Alert reused for every message; each use sets title, text, type and timeout again, since
     * values from the previous message stay on the object otherwise.
     */
    public Alert alert;
    public Display display;
    public Application application = null;
    public NutritionStore nutritionStore;
    public ExerciseStore exerciseStore;
    public FoodStore foodStore;
    /**
     * Static; written by rememberScreen and read by resumeScreen.
     */
    private static Displayable savedScreen;
    /**
     * Screen chosen by the constructor from the store's startup state and handed to
     * LimitWarningTask when resumeScreen finds no remembered screen.
     */
    private Displayable startScreen = null;

    public DietTracker(Application app) {
        this.display = Display.getDisplay(app);
        this.application = app;
        // formState is static and shared by every instance, so it is cleared here for each new
        // tracker.
        formState = 0;
        this.mainMenu = new MenuCanvas(this);
        // The menu canvas is shown with a status line before any store is created, so a screen is
        // up while the stores start.
        this.statusText = "The Download Dietician";
        this.mainMenu.refresh();
        this.display.setCurrent(this.mainMenu);
        this.exerciseStore = new ExerciseStore(this);
        this.foodStore = new FoodStore(this);
        // The nutrition store is built on the food store, so the food store has to exist first.
        this.nutritionStore = new NutritionStore(this.foodStore);
        this.exerciseStore.start();
        this.foodStore.start();
        // The lists and the shared alert are built only after both stores have been started.
        buildMenus();
        // startupState picks the first screen: 1 marks introShown and builds the start guide with
        // an OK command, 2 builds the store's saved message form, and any other value leaves the
        // main menu. The choice is kept in startScreen, which resumeScreen passes on to
        // LimitWarningTask.
        switch (this.nutritionStore.startupState()) {
            case 1:
                this.introShown = true;
                buildHelpForm();
                this.startScreen = this.startForm;
                buildLimitsForm();
                return;
            case 2:
                this.startScreen = buildSavedForm();
                return;
            default:
                buildLimitsForm();
                this.startScreen = this.mainMenu;
                return;
        }
    }

    /**
     * Shows the store's saved title and body with OK and Back. formState 11 makes any command on
     * this form save every store and end the application.
     */
    private Displayable buildSavedForm() {
        formState = 11;
        this.editForm = null;
        this.editForm = new Form(this.nutritionStore.savedTitle);
        this.editForm.addCommand(okCommand);
        this.editForm.addCommand(backCommand);
        this.editForm.setCommandListener(this);
        this.editForm.append(this.nutritionStore.savedBody);
        return this.editForm;
    }

    /**
     * Routes a command by the displayable that raised it, testing each known screen in turn
     * through an else-if chain, so only the first match runs. After that branch, a quitCommand
     * from any screen also starts the save thread.
     */
    public final void commandAction(Command cmd, Displayable disp) {
        // System.gc() only requests a collection; such calls recur throughout the class around
        // screen changes.
        System.gc();
        if (disp.equals(this.mainMenu)) {
            if (cmd == selectCommand) {
                openHomeSelection();
                System.gc();
            }
        } else if (disp.equals(this.consumeList)) {
            // Both the implicit select of an IMPLICIT list and the added Select command are
            // accepted, so a row opens either way.
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                openFoodGroup(((List) disp).getSelectedIndex());
            } else if (cmd == quitCommand || cmd == backCommand) {
                // Back returns to where the list was opened from: the main menu in logging mode 2,
                // the settings list in edit mode 1.
                if (this.menuMode == 2) {
                    this.display.setCurrent(this.mainMenu);
                }
                if (this.menuMode == 1) {
                    this.display.setCurrent(this.settingsList);
                }
            }
        } else if (disp.equals(this.foodList)) {
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                this.foodIndex = ((List) disp).getSelectedIndex();
                // Logging mode opens the portion form with a default of 100 hundredths, i.e. one
                // portion; edit mode opens a name and energy editor.
                if (this.menuMode == 2) {
                    showConsumeForm(100);
                } else if (this.menuMode == 1) {
                    formState = 4;
                    this.editForm = null;
                    this.editForm = new Form("Editer");
                    this.editForm.addCommand(okCommand);
                    this.editForm.addCommand(backCommand);
                    this.editForm.setCommandListener(this);
                    this.nameField = null;
                    String foodName = this.foodStore.foodNames[this.foodGroupIndex][this.foodIndex];
                    // The name field is at least 26 characters long, or as long as the current
                    // name when that is longer, so the existing name always fits.
                    this.nameField = new TextField("Nom:", foodName, foodName.length() > 26 ? foodName.length() : 26, TextField.ANY);
                    String foodEnergyDisplay = null;
                    this.editForm.append(this.nameField);
                    this.valueField = null;
                    // -1 in foodEnergies marks a trace amount; it is shown as '-', and on save a
                    // typed '-' maps back to -1.
                    if (this.foodStore.foodEnergies[this.foodGroupIndex][this.foodIndex] == -1) {
                        foodEnergyDisplay = "-";
                    } else {
                        foodEnergyDisplay = formatThousandths(this.foodStore.foodEnergies[this.foodGroupIndex][this.foodIndex]);
                    }
                    // The energy is stored in thousandths and shown as decimal text, so 52000
                    // shows as '52'; ANY lets the user type '.' and the '-' trace marker.
                    this.valueField = new TextField("Cals (kcal):", foodEnergyDisplay, 10, TextField.ANY);
                    this.editForm.append(this.valueField);
                    this.display.setCurrent(this.editForm);
                }
            } else if (cmd == quitCommand || cmd == backCommand) {
                showConsumeList();
                System.gc();
            }
        } else if (disp.equals(this.workoutList)) {
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                if (this.menuMode == 2) {
                    // Row 0 in logging mode is the extra 'Entrer Valeurs' row, which opens the
                    // three-field manual form; any other row indexes activityNames directly.
                    if (((List) disp).getSelectedIndex() == 0) {
                        showExercisePrompt();
                    } else {
                        this.exerciseIndex = ((List) disp).getSelectedIndex();
                        formState = 1;
                        this.editForm = null;
                        this.editForm = new Form("Durée");
                        this.editForm.addCommand(okCommand);
                        this.editForm.addCommand(backCommand);
                        this.editForm.setCommandListener(this);
                        this.valueField = null;
                        // The default duration formatHundredths(100) is '1' minute; the NUMERIC
                        // field takes at most 4 characters.
                        this.valueField = new TextField("Minutes:", formatHundredths(100), 4, TextField.NUMERIC);
                        this.editForm.append(this.valueField);
                        // The form shows the activity name and its rate, kept in thousandths of
                        // kcal per kg.
                        this.editForm.append(new StringBuffer().append(this.exerciseStore.activityNames[((List) disp).getSelectedIndex()]).append("\n").toString());
                        this.editForm.append(new StringBuffer().append("Cals Brûlées (kcal/Kg): ").append(formatThousandths(this.exerciseStore.calories[((List) disp).getSelectedIndex()])).append("\n").toString());
                        this.display.setCurrent(this.editForm);
                    }
                } else if (this.menuMode == 1) {
                    formState = 3;
                    this.editForm = null;
                    this.editForm = new Form("Editer");
                    this.editForm.addCommand(okCommand);
                    this.editForm.addCommand(backCommand);
                    this.editForm.setCommandListener(this);
                    this.nameField = null;
                    // In edit mode showWorkoutList removed the first row, so the selected row is
                    // shifted by one to reach the same activityNames entry as in logging mode.
                    this.exerciseIndex = ((List) disp).getSelectedIndex() + 1;
                    this.nameField = new TextField("Nom: ", this.exerciseStore.activityNames[this.exerciseIndex], 29, TextField.ANY);
                    this.editForm.append(this.nameField);
                    this.valueField = null;
                    // The rate field holds up to 5 characters of decimal text such as '8.5', later
                    // scaled to thousandths.
                    this.valueField = new TextField("Cals Brûlées (kcal/Kg):", formatThousandths(this.exerciseStore.calories[this.exerciseIndex]), 5, TextField.ANY);
                    this.editForm.append(this.valueField);
                    this.display.setCurrent(this.editForm);
                }
                System.gc();
            } else if (cmd == quitCommand || cmd == backCommand) {
                // Back leads to the screen the list came from, chosen by menuMode as for the
                // consume list.
                if (this.menuMode == 2) {
                    this.display.setCurrent(this.mainMenu);
                } else {
                    this.display.setCurrent(this.settingsList);
                }
                System.gc();
            }
        } else if (disp.equals(this.limitsForm)) {
            if (cmd == okCommand) {
                System.gc();
                // NUMERIC fields still accept a leading minus sign, so negative limits are refused
                // here before any parsing.
                if (this.minField.getString().startsWith("-") || this.maxField.getString().startsWith("-") || this.targetField.getString().startsWith("-")) {
                    this.alert.setTitle("Donnée Invalide");
                    this.alert.setString("Entrer Limites Correctes");
                    this.alert.setType(AlertType.ERROR);
                    // FOREVER keeps the alert up until it is dismissed, and then the screen given
                    // as the second argument is shown.
                    this.alert.setTimeout(Alert.FOREVER);
                    this.display.setCurrent(this.alert, this.limitsForm);
                    System.gc();
                } else {
                    try {
                        // parseDecimalText scales to thousandths, so '1500' becomes 1500000, and
                        // the /10 below stores 150000 hundredths. Invalid text becomes '-', which
                        // Integer.parseInt rejects, sending control to the catch.
                        int minValue = Integer.parseInt(parseDecimalText(this.minField.getString()));
                        int maxValue = Integer.parseInt(parseDecimalText(this.maxField.getString()));
                        int targetValue = Integer.parseInt(parseDecimalText(this.targetField.getString()));
                        // Row 0 of the choice group is 'ACTIVÉ', so selecting it turns the limit
                        // alert on.
                        boolean limitState = this.alertChoice.getSelectedIndex() == 0;
                        // When min > max, nothing is written into the store below, and the text
                        // set here is shown under the "Donnée Invalide" title.
                        if (minValue > maxValue) {
                            this.minAboveMax = true;
                            this.alert.setString("Min plus grand que Max");
                        } else {
                            this.minAboveMax = false;
                        }
                        // Each limit is also written big-endian into the store's record bytes.
                        if (!this.minAboveMax) switch (this.limitType) {
                            case 2:
                                // Calorie limits go through the store's setters; the other three
                                // sets are written field by field below, each value together with
                                // its bytes.
                                this.nutritionStore.setCalorieMax(maxValue / 10);
                                this.nutritionStore.setCalorieMin(minValue / 10);
                                this.nutritionStore.setCalorieTarget(targetValue / 10);
                                this.nutritionStore.setCalorieLimitOn(limitState);
                                break;
                            case 20:
                                this.nutritionStore.burnedMax = maxValue / 10;
                                // Example: burnedMax 150000 is 0x000249F0, giving bytes 0x00,
                                // 0x02, 0x49 and 0xF0 in slots 130 to 133; the long mask
                                // 4278190080L picks the top byte.
                                this.nutritionStore.bytes[130] = (byte) ((((this.nutritionStore.burnedMax) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[131] = (byte) ((((this.nutritionStore.burnedMax) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[132] = (byte) ((((this.nutritionStore.burnedMax) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[133] = (byte) (((this.nutritionStore.burnedMax) & 255) & 255);
                                this.nutritionStore.burnedMin = minValue / 10;
                                this.nutritionStore.bytes[134] = (byte) ((((this.nutritionStore.burnedMin) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[135] = (byte) ((((this.nutritionStore.burnedMin) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[136] = (byte) ((((this.nutritionStore.burnedMin) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[137] = (byte) (((this.nutritionStore.burnedMin) & 255) & 255);
                                this.nutritionStore.burnedTarget = targetValue / 10;
                                this.nutritionStore.bytes[138] = (byte) ((((this.nutritionStore.burnedTarget) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[139] = (byte) ((((this.nutritionStore.burnedTarget) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[140] = (byte) ((((this.nutritionStore.burnedTarget) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[141] = (byte) (((this.nutritionStore.burnedTarget) & 255) & 255);
                                this.nutritionStore.burnedLimitOn = limitState;
                                // The on/off flag takes one byte after the three four-byte values,
                                // so each block spans 13 bytes: 130-142 burned, 143-155 minutes,
                                // 156-168 distance.
                                this.nutritionStore.bytes[142] = (byte) (limitState ? 1 : 0);
                                break;
                            case 21:
                                this.nutritionStore.exerciseMax = maxValue / 10;
                                this.nutritionStore.bytes[143] = (byte) ((((this.nutritionStore.exerciseMax) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[144] = (byte) ((((this.nutritionStore.exerciseMax) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[145] = (byte) ((((this.nutritionStore.exerciseMax) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[146] = (byte) (((this.nutritionStore.exerciseMax) & 255) & 255);
                                this.nutritionStore.exerciseMin = minValue / 10;
                                this.nutritionStore.bytes[147] = (byte) ((((this.nutritionStore.exerciseMin) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[148] = (byte) ((((this.nutritionStore.exerciseMin) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[149] = (byte) ((((this.nutritionStore.exerciseMin) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[150] = (byte) (((this.nutritionStore.exerciseMin) & 255) & 255);
                                this.nutritionStore.exerciseTarget = targetValue / 10;
                                this.nutritionStore.bytes[151] = (byte) ((((this.nutritionStore.exerciseTarget) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[152] = (byte) ((((this.nutritionStore.exerciseTarget) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[153] = (byte) ((((this.nutritionStore.exerciseTarget) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[154] = (byte) (((this.nutritionStore.exerciseTarget) & 255) & 255);
                                this.nutritionStore.exerciseLimitOn = limitState;
                                this.nutritionStore.bytes[155] = (byte) (limitState ? 1 : 0);
                                break;
                            case 22:
                                this.nutritionStore.distanceMax = maxValue / 10;
                                this.nutritionStore.bytes[156] = (byte) ((((this.nutritionStore.distanceMax) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[157] = (byte) ((((this.nutritionStore.distanceMax) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[158] = (byte) ((((this.nutritionStore.distanceMax) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[159] = (byte) (((this.nutritionStore.distanceMax) & 255) & 255);
                                this.nutritionStore.distanceMin = minValue / 10;
                                this.nutritionStore.bytes[160] = (byte) ((((this.nutritionStore.distanceMin) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[161] = (byte) ((((this.nutritionStore.distanceMin) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[162] = (byte) ((((this.nutritionStore.distanceMin) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[163] = (byte) (((this.nutritionStore.distanceMin) & 255) & 255);
                                this.nutritionStore.distanceTarget = targetValue / 10;
                                this.nutritionStore.bytes[164] = (byte) ((((this.nutritionStore.distanceTarget) & 4278190080L) >> 24) & 255);
                                this.nutritionStore.bytes[165] = (byte) ((((this.nutritionStore.distanceTarget) & 16711680) >> 16) & 255);
                                this.nutritionStore.bytes[166] = (byte) ((((this.nutritionStore.distanceTarget) & 65280) >> 8) & 255);
                                this.nutritionStore.bytes[167] = (byte) (((this.nutritionStore.distanceTarget) & 255) & 255);
                                this.nutritionStore.distanceLimitOn = limitState;
                                this.nutritionStore.bytes[168] = (byte) (limitState ? 1 : 0);
                                break;
                        }
                        // On min above max the alert returns to the form with nothing written;
                        // otherwise it leads to the personal file list and save() persists the
                        // store.
                        if (this.minAboveMax) {
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTitle("Donnée Invalide");
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.limitsForm);
                            System.gc();
                        } else {
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTitle("Enregistrer");
                            this.alert.setString("Donnée Enregistrée");
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.personalFileList);
                            this.nutritionStore.save();
                            System.gc();
                        }
                    } catch (NumberFormatException e) {
                        // Reached when a value is not a valid number after scaling, for example
                        // text with two dots or more than three decimals.
                        this.alert.setTitle("Donnée Invalide");
                        this.alert.setString("Entrer Donnée Valide");
                        this.alert.setType(AlertType.ERROR);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.limitsForm);
                    }
                }
            } else if (cmd == backCommand) {
                this.display.setCurrent(this.personalFileList);
            }
            System.gc();
        } else if (disp.equals(this.weightForm)) {
            System.gc();
            if (cmd == okCommand) {
                // Only mode -2 is handled; any other mode ignores OK and leaves the form shown.
                if (this.weightEditMode == -2) {
                    int lenCurrentKg = this.currentKgField.getString().length();
                    int lenCurrentG = this.currentGField.getString().length();
                    int lenGoalKg = this.goalKgField.getString().length();
                    int lenGoalG = this.goalGField.getString().length();
                    // The kg and g fields are NUMERIC, which still allows a minus sign, so each
                    // one is checked here.
                    if (this.currentKgField.getString().startsWith("-") || this.currentGField.getString().startsWith("-") || this.goalKgField.getString().startsWith("-") || this.goalGField.getString().startsWith("-")) {
                        this.alert.setTitle("Donnée Invalide");
                        this.alert.setString("Entrer Poids Valide");
                        this.alert.setType(AlertType.ERROR);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.weightForm);
                        System.gc();
                    } else {
                        int nouveauPoids1 = 0;
                        int nouveauPoids2 = 0;
                        int nouveauPoids3 = 0;
                        int nouveauPoids4 = 0;
                        // An empty kg or g field counts as 0, so '72' with an empty g field saves
                        // 72000 grams.
                        if (lenCurrentKg == 0) {
                            System.out.println("nouveauPoids1 = 0");
                        } else {
                            nouveauPoids1 = Integer.parseInt(this.currentKgField.getString());
                        }
                        if (lenCurrentG == 0) {
                            System.out.println("nouveauPoids2 = 0");
                        } else {
                            nouveauPoids2 = Integer.parseInt(this.currentGField.getString());
                        }
                        if (lenGoalKg == 0) {
                            System.out.println("nouveauPoids3 = 0");
                        } else {
                            nouveauPoids3 = Integer.parseInt(this.goalKgField.getString());
                        }
                        if (lenGoalG == 0) {
                            System.out.println("nouveauPoids4 = 0");
                        } else {
                            nouveauPoids4 = Integer.parseInt(this.goalGField.getString());
                        }
                        // The kg and g parts reach the store only when it reports state 0 and its
                        // lock field is 0; the goal parts below follow the same rule.
                        if (this.nutritionStore.currentKgState() == 0 && this.nutritionStore.currentKgLocked == 0) {
                            this.nutritionStore.setCurrentKg((byte) nouveauPoids1);
                            this.nutritionStore.setCurrentG((short) nouveauPoids2);
                        }
                        if (this.nutritionStore.goalKgState() == 0 && this.nutritionStore.goalKgLocked == 0) {
                            this.nutritionStore.setGoalKg((byte) nouveauPoids3);
                            this.nutritionStore.setGoalG((short) nouveauPoids4);
                        }
                        // Weights are kept in grams: 72 kg and 500 g give 72500.
                        int currentWeight = (nouveauPoids1 * 1000) + nouveauPoids2;
                        int goalWeight = (nouveauPoids3 * 1000) + nouveauPoids4;
                        // The combined current weight is written unless weightLocked is set, while
                        // the goal weight is written on every save.
                        if (this.nutritionStore.weightLocked == 0) {
                            this.nutritionStore.setCurrentWeight(currentWeight);
                        }
                        this.nutritionStore.setGoalWeight(goalWeight);
                        // The newest weight slot is set directly as well, so the totals and
                        // records screens show the new weight.
                        this.nutritionStore.weightHistory[this.nutritionStore.weightHistory.length - 1] = currentWeight;
                        this.alert.setType(AlertType.INFO);
                        this.alert.setTitle("Enregistré");
                        this.alert.setString("Poids Enregistrés");
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.personalFileList);
                        this.nutritionStore.save();
                        System.gc();
                    }
                }
            } else if (cmd == backCommand) {
                this.display.setCurrent(this.personalFileList);
            }
        } else if (disp.equals(this.resultForm) || disp.equals(this.alert)) {
            System.gc();
            switch (this.pendingAction) {
                case 1:
                    this.display.setCurrent(this.mainMenu);
                    break;
                case 2:
                    this.display.setCurrent(this.recordList);
                    this.pendingAction = 1;
                    break;
                case 9:
                    this.display.setCurrent(this.pendingList);
                    this.pendingAction = 1;
                    break;
                case 10:
                    this.display.setCurrent(this.settingsList);
                    this.pendingAction = 1;
                    break;
                case 11:
                    // Confirmation for 'Supprimer Totaux': pendingAction returns to 1 first, then
                    // OK resets the totals and reports it, while any other command goes back to
                    // settings unchanged.
                    this.pendingAction = 1;
                    if (cmd == okCommand) {
                        this.nutritionStore.resetTotals();
                        this.alert.setTitle("Supprimer Totaux");
                        this.alert.setString("Totaux Actuels Remis à Zéro");
                        this.alert.setType(AlertType.INFO);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.settingsList);
                        break;
                    } else {
                        this.display.setCurrent(this.settingsList);
                        break;
                    }
                default:
                    this.display.setCurrent(this.mainMenu);
                    break;
            }
        } else if (disp.equals(this.chartCanvas)) {
            // A chart carries only Back, so any command returns to the chart list.
            this.display.setCurrent(this.tableList);
        } else if (disp.equals(this.editForm)) {
            System.gc();
            // Each case below handles the form built by the builder that set the matching
            // formState.
            switch (formState) {
                case 1:
                    if (cmd == okCommand) {
                        // The minutes text becomes thousandths, '30' giving 30000. Empty text
                        // yields '000' from parseDecimalText, which passes the length test and
                        // logs 0 minutes.
                        String workoutData = parseDecimalText(this.valueField.getString());
                        int lenData = workoutData.length();
                        if (lenData <= 0 || workoutData.startsWith("-")) {
                            this.alert.setTitle("Donnée Invalide");
                            this.alert.setString("Entrer Donnée Valide");
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.editForm);
                        } else {
                            int workoutAmount = Integer.parseInt(workoutData);
                            this.alert.setTitle("Exercice");
                            // Rate in thousandths of kcal per kg times body weight in grams, taken
                            // from slot 6, or 75000 g when that slot is 0. With rate 100 and 75000
                            // g the product is 7500000; /1000 gives 7500, and times 30 whole
                            // minutes gives 225000, i.e. 225 kcal in thousandths.
                            int burned = this.exerciseStore.calories[this.exerciseIndex] * (this.nutritionStore.weightHistory[6] == 0 ? 75000 : this.nutritionStore.weightHistory[6]);
                            // Minutes are cut to whole minutes here, so 30.5 counts as 30.
                            int burnedTotal = (burned / 1000) * (workoutAmount / 1000);
                            System.gc();
                            // Burned energy goes into the store in hundredths, 22500 for 225 kcal,
                            // and minutes too: 30 minutes become 3000.
                            this.nutritionStore.addBurned(burnedTotal / 10);
                            this.nutritionStore.addMinutes((workoutAmount / 1000) * 100);
                            StringBuffer warnings = new StringBuffer(512);
                            // A limit warning is added only when that limit's alert is on and
                            // today's total, the last slot of its history, exceeds the max.
                            if (this.nutritionStore.burnedLimitOn && this.nutritionStore.burnedMax < this.nutritionStore.burnedHistory[this.nutritionStore.burnedHistory.length - 1]) {
                                warnings.append("Nombre de Cals Brûlées Quotidiennes Max Dépassées.");
                            }
                            if (this.nutritionStore.exerciseLimitOn && this.nutritionStore.exerciseMax < this.nutritionStore.minuteHistory[this.nutritionStore.minuteHistory.length - 1]) {
                                warnings.append("\nNombre de Minutes d'Exercice Quotidienne Max Dépassées. ");
                            }
                            // The burned total is shown from thousandths, 225000 as '225'.
                            warnings.append(new StringBuffer().append("\nCals Brûlées (kcal): ").append(formatThousandths(burnedTotal)).toString());
                            this.alert.setString(warnings.toString());
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.workoutList);
                            this.nutritionStore.save();
                        }
                    } else if (cmd == quitCommand || cmd == backCommand) {
                        this.menuMode = (byte) 2;
                        showWorkoutList();
                    }
                    System.gc();
                    break;
                case 2:
                    if (cmd == okCommand) {
                        // The portion text becomes thousandths, and /10 below turns '2' into 200
                        // hundredths of a portion.
                        String amountData = parseDecimalText(this.valueField.getString());
                        int lenAmount = amountData.length();
                        if (lenAmount <= 0 || amountData.startsWith("-")) {
                            this.alert.setTitle("Donnée Invalide");
                            this.alert.setString("Entrer Donnée Valide");
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.editForm);
                        } else {
                            int amount = 0;
                            try {
                                amount = Integer.parseInt(amountData) / 10;
                                System.gc();
                                StringBuffer warnings2 = new StringBuffer(100);
                                // foodLimitMessage returns text for this food and amount; a result
                                // longer than 11 characters is shown as a limit alert, otherwise
                                // the consume report is built here instead.
                                warnings2.append(this.nutritionStore.foodLimitMessage(this.foodGroupIndex, this.foodIndex, amount));
                                System.gc();
                                int lenCheck = warnings2.length();
                                if (lenCheck > 11) {
                                    this.alert.setTitle("Limite Max");
                                    this.alert.setString(warnings2.toString());
                                    this.alert.setType(AlertType.INFO);
                                    this.alert.setTimeout(Alert.FOREVER);
                                    this.display.setCurrent(this.alert, this.foodList);
                                } else {
                                    this.alert.setTitle("Consommer");
                                    String foodEnergyConsumed = null;
                                    if (this.foodStore.foodEnergies[this.foodGroupIndex][this.foodIndex] == -1) {
                                        foodEnergyConsumed = "Trace";
                                    } else {
                                        int energy = this.foodStore.foodEnergies[this.foodGroupIndex][this.foodIndex];
                                        // Energy per portion in thousandths times portions in
                                        // hundredths, divided by 100: 52000 and 200 give 104000,
                                        // shown as '104'.
                                        foodEnergyConsumed = formatThousandths((energy * amount) / 100);
                                    }
                                    StringBuffer warnings = new StringBuffer(512);
                                    // Today's calories are kept in thousandths, so /10 brings them
                                    // to the hundredths used by calorieMax.
                                    if (this.nutritionStore.calorieLimitOn && this.nutritionStore.calorieHistory[this.nutritionStore.calorieHistory.length - 1] / 10 > this.nutritionStore.calorieMax) {
                                        warnings.append("Nombre de Cals Brûlées Quotidiennes Max Dépassées.\n");
                                    }
                                    warnings.append(new StringBuffer().append("Consommées:\nCals: ").append(foodEnergyConsumed).toString());
                                    this.alert.setString(warnings.toString());
                                    this.alert.setType(AlertType.INFO);
                                    this.alert.setTimeout(Alert.FOREVER);
                                    this.display.setCurrent(this.alert, this.foodList);
                                }
                            } catch (NumberFormatException e2) {
                                this.alert.setTitle("Donnée Invalide");
                                this.alert.setString("Entrer Donnée Valide");
                                this.alert.setType(AlertType.ERROR);
                                this.alert.setTimeout(Alert.FOREVER);
                                this.display.setCurrent(this.alert, this.editForm);
                            }
                        }
                    } else if (cmd == quitCommand || cmd == backCommand) {
                        this.display.setCurrent(this.foodList);
                    }
                    break;
                case 3:
                    if (cmd == okCommand) {
                        int lenName = this.nameField.getString().length();
                        String valueStr = parseDecimalText(this.valueField.getString());
                        int lenValue = valueStr.length();
                        // The name must not be empty and the rate must be non-negative decimal
                        // text; the minus test runs before parseInt, so '-' never reaches it.
                        if (lenName <= 0 || lenValue <= 0 || valueStr.startsWith("-") || Integer.parseInt(valueStr) > Short.MAX_VALUE) {
                            this.alert.setTitle("Donnée Invalide");
                            this.alert.setString("Entrer Donnée Valide");
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.editForm);
                        } else {
                            // The rate is stored in thousandths as a short, so a rate above 32.767
                            // (32767) was refused above.
                            short calValue = Short.parseShort(valueStr);
                            // On false the alert shows the exercise store's errorTitle and
                            // errorMessage and leads to settings.
                            boolean result = this.exerciseStore.saveActivity(this.exerciseIndex, this.nameField.getString(), calValue);
                            if (result) {
                                this.alert.setType(AlertType.INFO);
                                this.alert.setTitle("Enregistrer");
                                this.alert.setString("Exercice Enregistré");
                                this.alert.setTimeout(Alert.FOREVER);
                                this.display.setCurrent(this.alert, this.settingsList);
                                this.nutritionStore.save();
                                System.gc();
                            } else {
                                this.alert.setTitle(this.exerciseStore.errorTitle);
                                this.alert.setString(this.exerciseStore.errorMessage);
                                this.alert.setType(AlertType.ERROR);
                                this.alert.setTimeout(Alert.FOREVER);
                                this.display.setCurrent(this.alert, this.settingsList);
                            }
                        }
                    } else {
                        // Any command other than OK returns to the workout list unchanged.
                        this.display.setCurrent(this.workoutList);
                    }
                    break;
                case 4:
                    if (cmd == okCommand) {
                        System.gc();
                        // parseDecimalInput yields '-' for a typed '-' or any invalid text, and
                        // that is stored as -1, the trace marker; other text is energy in
                        // thousandths.
                        String foodValue = parseDecimalInput(this.valueField.getString());
                        int amountFixed = 0;
                        if (foodValue.startsWith("-")) {
                            amountFixed = -1;
                        } else {
                            amountFixed = Integer.parseInt(foodValue);
                        }
                        // On failure the food store's errorTitle and errorMessage are shown and
                        // the user stays on the food list.
                        boolean result2 = this.foodStore.editFood(this.foodGroupIndex, this.foodIndex, this.nameField.getString(), amountFixed);
                        if (result2) {
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTitle("Enregistrer");
                            this.alert.setString("Aliment Enregistré");
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.consumeList);
                            this.nutritionStore.save();
                            System.gc();
                        } else {
                            this.alert.setTitle(this.foodStore.errorTitle);
                            this.alert.setString(this.foodStore.errorMessage);
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.foodList);
                        }
                    } else if (cmd == backCommand) {
                        this.display.setCurrent(this.foodList);
                    }
                    break;
                case 5:
                    if (cmd == okCommand) {
                        // The title 'Patienter' means no step has failed yet; each failing store
                        // call replaces it with its own error title.
                        this.alert.setTitle("Patienter");
                        boolean result3 = this.exerciseStore.clearExercises();
                        if (!result3) {
                            this.alert.setTitle(this.exerciseStore.errorTitle);
                            this.alert.setString(this.exerciseStore.errorMessage);
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.settingsList);
                        }
                        boolean result4 = this.foodStore.eraseFoods();
                        if (!result4) {
                            this.alert.setTitle(this.foodStore.errorTitle);
                            this.alert.setString(this.foodStore.errorMessage);
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.settingsList);
                        }
                        // Only when both restores succeeded is the title still 'Patienter', so the
                        // success message shows; the store is saved in every case.
                        if (this.alert.getTitle().equals("Patienter")) {
                            this.alert.setTitle("Défauts");
                            this.alert.setString("Configurations par Défaut Originales Restaurées des Aliments et des Exercices.");
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.settingsList);
                        }
                        this.nutritionStore.save();
                    } else if (cmd == backCommand) {
                        this.display.setCurrent(this.settingsList);
                    }
                    break;
                case 7:
                    // Help text forms carry only Back, so any command returns to the help list.
                    this.display.setCurrent(this.helpList);
                    break;
                case 10:
                    if (cmd == okCommand) {
                        // This field is NUMERIC and parsed directly as whole kcal without decimal
                        // scaling; 450 becomes 450000 thousandths for the limit test.
                        String data = this.valueField.getString();
                        StringBuffer warnings3 = new StringBuffer(100);
                        warnings3.append("");
                        if (data.startsWith("-") || data.length() == 0) {
                            this.alert.setTitle("Donnée Invalide");
                            this.alert.setString("Entrer Donnée Valide");
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.editForm);
                        } else {
                            int calories = Integer.parseInt(data);
                            // withinCalorieLimit takes thousandths; the warning is added only when
                            // it returns false and the calorie alert is on.
                            if (!this.nutritionStore.withinCalorieLimit(calories * 1000) && this.nutritionStore.calorieLimitOn) {
                                warnings3.append("Limite de Cals Brûlées Quotidiennes Max Dépassée.\n");
                            }
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTitle("Enregistrer");
                            // The buffer starts empty, so a length above 2 means a warning was
                            // added.
                            if (warnings3.length() > 2) {
                                this.alert.setString(warnings3.toString());
                            } else {
                                this.alert.setString("Donnée Enregistrée");
                            }
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.consumeList);
                            this.nutritionStore.save();
                            System.gc();
                        }
                    } else if (cmd == quitCommand || cmd == backCommand) {
                        this.display.setCurrent(this.consumeList);
                    } else {
                        this.display.setCurrent(this.mainMenu);
                    }
                    break;
                case 11:
                    // The saved message form exits on any command after the stores are saved.
                    saveAll();
                    this.application.notifyDestroyed();
                    break;
                case 17:
                    // Save, Select and OK all commit the edit; any other command returns to the
                    // entry list.
                    if (cmd == saveCommand || cmd == selectCommand || cmd == okCommand) {
                        // The length is taken from the raw text, since parseDecimalText turns
                        // empty text into '000'.
                        int lenEditValue = this.valueField.getString().length();
                        String newValue = parseDecimalText(this.valueField.getString());
                        if (lenEditValue <= 0 || newValue.startsWith("-")) {
                            this.alert.setTitle("Donnée Invalide");
                            this.alert.setString("Entrer Donnée Valide");
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.editForm);
                        } else {
                            int valueInt = Integer.parseInt(newValue);
                            // pendingAction, set when the history was chosen, picks the target:
                            // calories are passed in thousandths, the other three divided by 10
                            // into hundredths; entryIndex names the slot.
                            switch (this.pendingAction) {
                                case 2:
                                    this.nutritionStore.editCalorieEntry(valueInt, this.entryIndex);
                                    break;
                                case 20:
                                    this.nutritionStore.editBurnedEntry(valueInt / 10, this.entryIndex);
                                    break;
                                case 21:
                                    this.nutritionStore.editMinutesEntry(valueInt / 10, this.entryIndex);
                                    break;
                                case 22:
                                    this.nutritionStore.editDistanceEntry(valueInt / 10, this.entryIndex);
                                    break;
                            }
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTitle("Enregistrer");
                            this.alert.setString("Donnée Enregistrée");
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.recordSelectList);
                            System.gc();
                            this.nutritionStore.save();
                        }
                    } else {
                        this.display.setCurrent(this.entryList);
                    }
                    break;
                case 20:
                    // The disclaimer form carries only Back, which returns to the main menu.
                    this.display.setCurrent(this.mainMenu);
                    break;
                case 21:
                    if (cmd == okCommand || cmd == List.SELECT_COMMAND) {
                        System.gc();
                        // Each value becomes thousandths; '300' burned gives 300000, stored below
                        // as 30000 hundredths.
                        String burnedStr = parseDecimalText(this.burnedField.getString());
                        String workoutStr = parseDecimalText(this.valueField.getString());
                        String distanceStr = parseDecimalText(this.distanceField.getString());
                        if (burnedStr.startsWith("-") || workoutStr.startsWith("-") || distanceStr.startsWith("-")) {
                            this.alert.setTitle("Donnée Invalide");
                            this.alert.setString("Entrer Donnée Valide");
                            this.alert.setType(AlertType.ERROR);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.editForm);
                        } else {
                            int burnedInt = Integer.parseInt(burnedStr);
                            int workoutInt = Integer.parseInt(workoutStr);
                            int distanceInt = Integer.parseInt(distanceStr);
                            System.gc();
                            this.nutritionStore.addBurned(burnedInt / 10);
                            this.nutritionStore.addMinutes(workoutInt / 10);
                            this.nutritionStore.addDistance(distanceInt / 10);
                            this.alert.setTitle("Exercice");
                            StringBuffer warnings4 = new StringBuffer(512);
                            if (this.nutritionStore.burnedLimitOn && this.nutritionStore.burnedMax < this.nutritionStore.burnedHistory[this.nutritionStore.burnedHistory.length - 1]) {
                                warnings4.append("Nombre de Cals Brûlées Quotidiennes Max Dépassées.");
                            }
                            if (this.nutritionStore.exerciseLimitOn && this.nutritionStore.exerciseMax < this.nutritionStore.minuteHistory[this.nutritionStore.minuteHistory.length - 1]) {
                                warnings4.append("\nNombre de Minutes d'Exercice Quotidiennes Max Dépassées. ");
                            }
                            if (this.nutritionStore.distanceLimitOn && this.nutritionStore.distanceMax < this.nutritionStore.distanceHistory[this.nutritionStore.distanceHistory.length - 1]) {
                                warnings4.append("\nDistance Quotidienne Max Dépassée. ");
                            }
                            // A zero burned value adds a reminder to enter calories separately
                            // instead of a total line; zero minutes or distance add no line.
                            if (burnedInt != 0) {
                                warnings4.append(new StringBuffer().append("\nCals Brûlées (kcal): ").append(formatHundredths(burnedInt / 10)).toString());
                            } else {
                                warnings4.append("\nEntrer le Nombre de Cals Brûlées Séparemment. ");
                            }
                            if (workoutInt != 0) {
                                warnings4.append(new StringBuffer().append("\nExercice (mins): ").append(formatHundredths(workoutInt / 10)).toString());
                            }
                            if (distanceInt != 0) {
                                warnings4.append(new StringBuffer().append("\nDistance (m): ").append(formatHundredths(distanceInt / 10)).toString());
                            }
                            this.alert.setString(warnings4.toString());
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.workoutList);
                        }
                    } else if (cmd == quitCommand || cmd == backCommand) {
                        this.display.setCurrent(this.workoutList);
                        this.menuMode = (byte) 2;
                        System.gc();
                    }
                    System.gc();
                    break;
            }
            System.gc();
        } else if (disp.equals(this.startForm)) {
            if (cmd == backCommand) {
                // Back, offered once the guide has been seen, returns to the help list.
                this.display.setCurrent(this.helpList);
            } else if (cmd == okCommand) {
                this.display.setCurrent(this.personalFileList);
                // introShown is cleared so saveAll records that the guide was seen and later
                // guides get Back instead of OK.
                this.introShown = false;
            }
        } else if (disp.equals(this.settingsList)) {
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                switch (((List) disp).getSelectedIndex()) {
                    case 0:
                        // Food edits stop once the food store holds 20 or more records; the alert
                        // points to re-editing an edited food or restoring defaults.
                        if (this.foodStore.totalRecords >= 20) {
                            this.alert.setTitle("Editer Limites");
                            this.alert.setString("Désolé, mais vous ne pouvez plus éditer d'aliment - vous avez atteint la limite.  Vous pouvez ré-éditer un aliment que vous avez déja édité ou réinitialiser tous les aliments");
                            this.alert.setType(AlertType.INFO);
                            this.alert.setTimeout(Alert.FOREVER);
                            this.display.setCurrent(this.alert, this.settingsList);
                            break;
                        } else {
                            // Edit mode is set before showing the list so showConsumeList drops
                            // the 'Entrer Valeurs' row and titles it 'Editer'.
                            this.menuMode = (byte) 1;
                            showConsumeList();
                            break;
                        }
                    case 1:
                        this.menuMode = (byte) 1;
                        showWorkoutList();
                        System.gc();
                        break;
                    case 2:
                        // Restoring defaults asks first; OK on this form is handled by formState
                        // 5.
                        formState = 5;
                        this.editForm = null;
                        this.editForm = new Form("Défauts");
                        this.editForm.addCommand(okCommand);
                        this.editForm.addCommand(backCommand);
                        this.editForm.setCommandListener(this);
                        this.editForm.append("Restaurer les Configurations par Défaut des Aliments et des Exercices?");
                        this.display.setCurrent(this.editForm);
                        break;
                    case 3:
                        this.resultForm = null;
                        this.resultForm = new Form("Supprimer Totaux");
                        this.resultForm.append("Attention! Les totaux actuels vont être effacés. Voulez-vous continuer?");
                        // pendingAction 11 makes the resultForm branch treat OK as the
                        // confirmation to reset totals.
                        this.pendingAction = 11;
                        this.resultForm.addCommand(okCommand);
                        this.resultForm.addCommand(backCommand);
                        this.resultForm.setCommandListener(this);
                        this.display.setCurrent(this.resultForm);
                        System.gc();
                        break;
                }
            } else if (cmd == quitCommand || cmd == backCommand) {
                this.display.setCurrent(this.mainMenu);
            }
        } else if (disp.equals(this.recordSelectList)) {
            if (cmd == okCommand || cmd == selectCommand || cmd == List.SELECT_COMMAND) {
                formState = 17;
                this.entryList = null;
                // The list is IMPLICIT, so selecting a row fires List.SELECT_COMMAND.
                this.entryList = new List("Sélectionner Enregistrement", List.IMPLICIT);
                this.entryList.addCommand(editCommand);
                this.entryList.addCommand(backCommand);
                this.entryList.setCommandListener(this);
                Calendar today = Calendar.getInstance();
                int year = today.get(Calendar.YEAR);
                int month = today.get(Calendar.MONTH);
                int day = today.get(Calendar.DAY_OF_MONTH);
                // Counts daysElapsed plus one, so today is always listed. MONTH is 0-based, hence
                // +1 when printed.
                int daysLeft = this.nutritionStore.daysElapsed(today) + 1;
                switch (((List) disp).getSelectedIndex()) {
                    case 0:
                        this.pendingAction = 2;
                        // Rows run from the last history slot backwards, each labelled with a date
                        // counting back from today. When day reaches 0, month steps back (wrapping
                        // to December of the previous year) and day becomes that month's length
                        // from monthDays, plus one for February in a leap year.
                        for (int i = this.nutritionStore.calorieHistory.length - 1; i >= 0; i--) {
                            if (daysLeft > 0) {
                                // Calorie entries are in thousandths, so /10 gives the hundredths
                                // formatHundredths expects.
                                this.entryList.append(new StringBuffer().append("").append(day).append("/").append(month + 1).append("/").append(year).append(": ").append(formatHundredths(this.nutritionStore.calorieHistory[i] / 10)).toString(), null);
                                day--;
                                daysLeft--;
                                if (day == 0) {
                                    month--;
                                    if (month < 0) {
                                        year--;
                                        month = 11;
                                    }
                                    day = NutritionStore.monthDays[month];
                                    // Leap years are those divisible by 4 but not by 100, or
                                    // divisible by 400.
                                    if (month == 1 && ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0)) {
                                        day++;
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        this.pendingAction = 20;
                        for (int i2 = this.nutritionStore.burnedHistory.length - 1; i2 >= 0; i2--) {
                            if (daysLeft > 0) {
                                this.entryList.append(new StringBuffer().append("").append(day).append("/").append(month + 1).append("/").append(year).append(": ").append(formatHundredths(this.nutritionStore.burnedHistory[i2])).toString(), null);
                                day--;
                                daysLeft--;
                                if (day == 0) {
                                    month--;
                                    if (month < 0) {
                                        year--;
                                        month = 11;
                                    }
                                    day = NutritionStore.monthDays[month];
                                    if (month == 1 && ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0)) {
                                        day++;
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        this.pendingAction = 21;
                        for (int i3 = this.nutritionStore.minuteHistory.length - 1; i3 >= 0; i3--) {
                            if (daysLeft > 0) {
                                this.entryList.append(new StringBuffer().append("").append(day).append("/").append(month + 1).append("/").append(year).append(": ").append(formatHundredths(this.nutritionStore.minuteHistory[i3])).toString(), null);
                                day--;
                                daysLeft--;
                                if (day == 0) {
                                    month--;
                                    if (month < 0) {
                                        year--;
                                        month = 11;
                                    }
                                    day = NutritionStore.monthDays[month];
                                    if (month == 1 && ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0)) {
                                        day++;
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        this.pendingAction = 22;
                        for (int i4 = this.nutritionStore.distanceHistory.length - 1; i4 >= 0; i4--) {
                            if (daysLeft > 0) {
                                this.entryList.append(new StringBuffer().append("").append(day).append("/").append(month + 1).append("/").append(year).append(": ").append(formatHundredths(this.nutritionStore.distanceHistory[i4])).toString(), null);
                                day--;
                                daysLeft--;
                                if (day == 0) {
                                    month--;
                                    if (month < 0) {
                                        year--;
                                        month = 11;
                                    }
                                    day = NutritionStore.monthDays[month];
                                    if (month == 1 && ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0)) {
                                        day++;
                                    }
                                }
                            }
                        }
                        break;
                }
                System.gc();
                this.display.setCurrent(this.entryList);
            } else {
                // Back clears pendingAction and returns to the personal file list.
                this.pendingAction = 0;
                this.display.setCurrent(this.personalFileList);
            }
        } else if (disp.equals(this.entryList)) {
            if (cmd == editCommand || cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                this.editForm = null;
                System.gc();
                // The form title is the row text up to the first ':', which is the
                // "d/m/yyyy" date part of the row.
                this.editForm = new Form(new StringBuffer().append("Editer ").append(this.entryList.getString(this.entryList.getSelectedIndex()).substring(0, this.entryList.getString(this.entryList.getSelectedIndex()).indexOf(':'))).toString());
                this.editForm.addCommand(backCommand);
                this.editForm.addCommand(saveCommand);
                this.editForm.setCommandListener(this);
                String valueString = null;
                // The field size is taken from the previously selected entry before the index is updated.
                switch (this.pendingAction) {
                    case 2:
                        String valueString2 = formatHundredths(this.nutritionStore.calorieHistory[this.entryIndex]);
                        // Rows are newest first, so row 0 maps to the last slot; with a history of
                        // length 7, row 2 maps to slot 4.
                        this.entryIndex = (this.nutritionStore.calorieHistory.length - 1) - this.entryList.getSelectedIndex();
                        this.valueField = null;
                        // Calories are shown divided by 10, in hundredths, like the entry list;
                        // the handler passes the typed value on in thousandths.
                        this.valueField = new TextField("Changer pour:", formatHundredths(this.nutritionStore.calorieHistory[this.entryIndex] / 10), valueString2.length() > 8 ? valueString2.length() : 8, TextField.ANY);
                        break;
                    case 20:
                        valueString = formatHundredths(this.nutritionStore.burnedHistory[this.entryIndex]);
                        this.entryIndex = (this.nutritionStore.burnedHistory.length - 1) - this.entryList.getSelectedIndex();
                        this.valueField = null;
                        this.valueField = new TextField("Changer pour:", formatHundredths(this.nutritionStore.burnedHistory[this.entryIndex]), valueString.length() > 8 ? valueString.length() : 8, TextField.ANY);
                        break;
                    case 21:
                        valueString = formatHundredths(this.nutritionStore.minuteHistory[this.entryIndex]);
                        this.entryIndex = (this.nutritionStore.minuteHistory.length - 1) - this.entryList.getSelectedIndex();
                        this.valueField = null;
                        this.valueField = new TextField("Changer pour:", formatHundredths(this.nutritionStore.minuteHistory[this.entryIndex]), valueString.length() > 8 ? valueString.length() : 8, TextField.ANY);
                        break;
                    case 22:
                        valueString = formatHundredths(this.nutritionStore.distanceHistory[this.entryIndex]);
                        this.entryIndex = (this.nutritionStore.distanceHistory.length - 1) - this.entryList.getSelectedIndex();
                        this.valueField = null;
                        this.valueField = new TextField("Changer pour:", formatHundredths(this.nutritionStore.distanceHistory[this.entryIndex]), valueString.length() > 8 ? valueString.length() : 8, TextField.ANY);
                        break;
                }
                this.editForm.append(this.valueField);
                this.display.setCurrent(this.editForm);
            } else {
                this.display.setCurrent(this.recordSelectList);
            }
        } else if (disp.equals(this.helpList)) {
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                switch (((List) disp).getSelectedIndex()) {
                    case 0:
                        // With no next screen given, setCurrent(alert) returns to the help list
                        // once the alert is dismissed.
                        this.alert.setTitle("A Propos");
                        this.alert.setString("Nutrimo 3-0-4-14-01-2008. Sous licence de Nutrimo Software. Droit Réservé 2008 Brevets en Instance. www.nutrimo.example");
                        this.alert.setType(AlertType.INFO);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert);
                        break;
                    case 1:
                        // The guide is rebuilt with introShown as it stands now, so after the
                        // first run it carries Back instead of OK.
                        buildHelpForm();
                        this.display.setCurrent(this.startForm);
                        System.gc();
                        break;
                    case 2:
                        formState = 7;
                        this.editForm = null;
                        this.editForm = new Form("Conseils");
                        this.editForm.addCommand(backCommand);
                        this.editForm.setCommandListener(this);
                        this.editForm.append("Sélectionner 'Supprimer Totaux' pour enlever les Totaux Quotidiens Actuels.\nSélectionner 'Editer Saisie' pour changer les valeurs actuelles ou précédentes pour la consommation et l'exercice.\nSélectionner 'Editer Aliments' ou 'Editer Exercices' pour enregistrer vos préférences en matière de sport et de nutrition. Si la composition d'un aliment  est 'Trace' écrire '-'.\n");
                        this.display.setCurrent(this.editForm);
                        break;
                    case 3:
                        formState = 7;
                        this.editForm = null;
                        this.editForm = new Form("Assistance");
                        this.editForm.addCommand(backCommand);
                        this.editForm.setCommandListener(this);
                        this.editForm.append("Pour obtenir une assistance technique, visitez www.nutrimo.example");
                        this.display.setCurrent(this.editForm);
                        break;
                }
            } else if (cmd == backCommand) {
                this.display.setCurrent(this.mainMenu);
            }
        } else if (disp.equals(this.personalFileList)) {
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                // A new limitsForm is built for every selection, so items from the previous limit
                // set never carry over; the weight row uses its own form.
                this.limitsForm = null;
                this.limitsForm = new Form("");
                this.limitsForm.addCommand(okCommand);
                this.limitsForm.addCommand(backCommand);
                this.limitsForm.setCommandListener(this);
                switch (((List) disp).getSelectedIndex()) {
                    case 0:
                        this.weightEditMode = -2;
                        buildWeightForm(2);
                        this.display.setCurrent(this.weightForm);
                        break;
                    case 1:
                        this.limitsForm.setTitle("Limites de Calories");
                        this.limitsForm.append("Toutes les valeurs en kcal:");
                        this.minField = null;
                        // Fields show the stored hundredths as whole units, so 150000 shows as
                        // 1500. NUMERIC with 5 characters limits entry to 0–99999,
                        // which fits an int after scaling to thousandths.
                        this.minField = new TextField("Min", new StringBuffer().append(this.nutritionStore.calorieMin / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.minField);
                        this.maxField = null;
                        this.maxField = new TextField("Max", new StringBuffer().append(this.nutritionStore.calorieMax / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.maxField);
                        this.targetField = null;
                        this.targetField = new TextField("Objectif", new StringBuffer().append(this.nutritionStore.calorieTarget / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.targetField);
                        this.alertChoice = null;
                        // EXCLUSIVE, so exactly one of the two rows is selected.
                        this.alertChoice = new ChoiceGroup("Alerte de Limite", ChoiceGroup.EXCLUSIVE, new String[]{"ACTIVÉ", "DÉSACTIVÉ"}, null);
                        if (this.nutritionStore.calorieLimitOn) {
                            this.alertChoice.setSelectedIndex(0, true);
                        } else {
                            this.alertChoice.setSelectedIndex(1, true);
                        }
                        this.limitsForm.append(this.alertChoice);
                        // limitType records which limit set the OK handler writes.
                        this.limitType = 2;
                        this.display.setCurrent(this.limitsForm);
                        break;
                    case 2:
                        this.limitsForm.setTitle("Limites de Cals Brûlées");
                        this.limitsForm.append("Toutes les valeurs en kcal:");
                        this.minField = null;
                        this.minField = new TextField("Min", new StringBuffer().append(this.nutritionStore.burnedMin / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.minField);
                        this.maxField = null;
                        this.maxField = new TextField("Max", new StringBuffer().append(this.nutritionStore.burnedMax / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.maxField);
                        this.targetField = null;
                        this.targetField = new TextField("Objectif", new StringBuffer().append(this.nutritionStore.burnedTarget / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.targetField);
                        this.alertChoice = null;
                        this.alertChoice = new ChoiceGroup("Alerte de Limite", ChoiceGroup.EXCLUSIVE, new String[]{"ACTIVÉ", "DÉSACTIVÉ"}, null);
                        if (this.nutritionStore.burnedLimitOn) {
                            this.alertChoice.setSelectedIndex(0, true);
                        } else {
                            this.alertChoice.setSelectedIndex(1, true);
                        }
                        this.limitsForm.append(this.alertChoice);
                        this.limitType = 20;
                        this.display.setCurrent(this.limitsForm);
                        break;
                    case 3:
                        this.limitsForm.setTitle("Limites de Mins d'Exercice");
                        this.limitsForm.append("Toutes les valeurs en mins:");
                        this.minField = null;
                        this.minField = new TextField("Min", new StringBuffer().append(this.nutritionStore.exerciseMin / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.minField);
                        this.maxField = null;
                        this.maxField = new TextField("Max", new StringBuffer().append(this.nutritionStore.exerciseMax / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.maxField);
                        this.targetField = null;
                        this.targetField = new TextField("Objectif", new StringBuffer().append(this.nutritionStore.exerciseTarget / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.targetField);
                        this.alertChoice = null;
                        this.alertChoice = new ChoiceGroup("Alerte de Limite", ChoiceGroup.EXCLUSIVE, new String[]{"ACTIVÉ", "DÉSACTIVÉ"}, null);
                        if (this.nutritionStore.exerciseLimitOn) {
                            this.alertChoice.setSelectedIndex(0, true);
                        } else {
                            this.alertChoice.setSelectedIndex(1, true);
                        }
                        this.limitsForm.append(this.alertChoice);
                        this.limitType = 21;
                        this.display.setCurrent(this.limitsForm);
                        break;
                    case 4:
                        this.limitsForm.setTitle("Limites de Distance");
                        this.limitsForm.append("Toutes les valeurs en m:");
                        this.minField = null;
                        this.minField = new TextField("Min", new StringBuffer().append(this.nutritionStore.distanceMin / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.minField);
                        this.maxField = null;
                        this.maxField = new TextField("Max", new StringBuffer().append(this.nutritionStore.distanceMax / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.maxField);
                        this.targetField = null;
                        this.targetField = new TextField("Objectif", new StringBuffer().append(this.nutritionStore.distanceTarget / 100).toString(), 5, TextField.NUMERIC);
                        this.limitsForm.append(this.targetField);
                        this.alertChoice = null;
                        this.alertChoice = new ChoiceGroup("Alerte de Limite", ChoiceGroup.EXCLUSIVE, new String[]{"ACTIVÉ", "DÉSACTIVÉ"}, null);
                        if (this.nutritionStore.distanceLimitOn) {
                            this.alertChoice.setSelectedIndex(0, true);
                        } else {
                            this.alertChoice.setSelectedIndex(1, true);
                        }
                        this.limitsForm.append(this.alertChoice);
                        this.limitType = 22;
                        this.display.setCurrent(this.limitsForm);
                        break;
                    case 5:
                        // Record editing starts from the list of histories built in buildMenus.
                        this.display.setCurrent(this.recordSelectList);
                        break;
                }
            } else if (cmd == quitCommand || cmd == backCommand) {
                this.display.setCurrent(this.mainMenu);
            }
        } else if (disp.equals(this.analysisList)) {
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                switch (((List) disp).getSelectedIndex()) {
                    case 0:
                        // Row 0 opens the chart list and row 1 the text records list.
                        this.display.setCurrent(this.tableList);
                        break;
                    case 1:
                        this.display.setCurrent(this.recordList);
                        break;
                }
            } else if (cmd == quitCommand || cmd == backCommand) {
                this.display.setCurrent(this.mainMenu);
            }
        } else if (disp.equals(this.recordList)) {
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                // Records are shown read-only in resultForm; pendingAction 2 sends Back to the
                // records list, and the dates count back from today as in the edit list.
                Calendar today2 = Calendar.getInstance();
                int year2 = today2.get(Calendar.YEAR);
                int month2 = today2.get(Calendar.MONTH);
                int day2 = today2.get(Calendar.DAY_OF_MONTH);
                int daysLeft2 = this.nutritionStore.daysElapsed(today2) + 1;
                StringBuffer recordBuffer = new StringBuffer(512);
                this.pendingAction = 2;
                this.resultForm = null;
                this.resultForm = new Form("");
                this.resultForm.addCommand(backCommand);
                this.resultForm.setCommandListener(this);
                switch (((List) disp).getSelectedIndex()) {
                    case 0:
                        this.resultForm.setTitle("Poids");
                        int count = 0;
                        // Weight lists at most the last 7 slots, each as kg and g, so 72500 shows
                        // as '72kg 500g'; grams are not zero-padded, so 72050 shows as '72kg 50g'.
                        for (int i5 = this.nutritionStore.weightHistory.length - 1; i5 >= this.nutritionStore.weightHistory.length - 7; i5--) {
                            if (daysLeft2 > 0) {
                                recordBuffer.append(new StringBuffer().append(day2).append("/").append(month2 + 1).append("/").append(year2).append(": ").toString());
                                recordBuffer.append(new StringBuffer().append(this.nutritionStore.weightHistory[i5] / 1000).append("kg ").append(this.nutritionStore.weightHistory[i5] % 1000).append("g\n").toString());
                                daysLeft2--;
                                day2--;
                                if (day2 == 0) {
                                    month2--;
                                    if (month2 < 0) {
                                        year2--;
                                        month2 = 11;
                                        day2 = NutritionStore.monthDays[month2];
                                        if (month2 == 1 && ((year2 % 100 != 0 && year2 % 4 == 0) || year2 % 400 == 0)) {
                                            day2++;
                                        }
                                    } else {
                                        day2 = NutritionStore.monthDays[month2];
                                        if (month2 == 1 && ((year2 % 100 != 0 && year2 % 4 == 0) || year2 % 400 == 0)) {
                                            day2++;
                                        }
                                    }
                                }
                            }
                        }
                        this.resultForm.append(recordBuffer.toString());
                        // The closing line appears only when the day countdown ran out, meaning
                        // rows reached the first recorded day.
                        if (daysLeft2 < 1) {
                            this.resultForm.append("\nFin des Enregistrements.");
                        }
                        this.display.setCurrent(this.resultForm);
                        System.gc();
                        break;
                    case 1:
                        this.resultForm.setTitle("Calories");
                        // Calories cover the whole history and are shown from thousandths with
                        // their unit.
                        for (int i6 = this.nutritionStore.calorieHistory.length - 1; i6 >= 0; i6--) {
                            if (daysLeft2 > 0) {
                                recordBuffer.append(new StringBuffer().append(day2).append("/").append(month2 + 1).append("/").append(year2).append(": ").append(formatThousandths(this.nutritionStore.calorieHistory[i6])).append(" kcal\n").toString());
                                day2--;
                                daysLeft2--;
                                if (day2 == 0) {
                                    month2--;
                                    if (month2 < 0) {
                                        year2--;
                                        month2 = 11;
                                        day2 = NutritionStore.monthDays[11];
                                    } else {
                                        day2 = NutritionStore.monthDays[month2];
                                    }
                                    if (month2 == 1 && ((year2 % 100 != 0 && year2 % 4 == 0) || year2 % 400 == 0)) {
                                        day2++;
                                    }
                                }
                            }
                        }
                        if (daysLeft2 < 1) {
                            recordBuffer.append("\nFin des Enregistrements. ");
                        }
                        this.resultForm.append(recordBuffer.toString());
                        this.display.setCurrent(this.resultForm);
                        System.gc();
                        break;
                    case 2:
                        this.resultForm.setTitle("Cals Brûlées");
                        // Burned calories, minutes and distance each list at most the last 7
                        // slots, shown from hundredths.
                        for (int i7 = this.nutritionStore.burnedHistory.length - 1; i7 >= this.nutritionStore.burnedHistory.length - 7; i7--) {
                            if (daysLeft2 > 0) {
                                recordBuffer.append(new StringBuffer().append(day2).append("/").append(month2 + 1).append("/").append(year2).append(": ").append(formatHundredths(this.nutritionStore.burnedHistory[i7])).append(" kcal\n").toString());
                                daysLeft2--;
                                day2--;
                                if (day2 == 0) {
                                    month2--;
                                    if (month2 < 0) {
                                        year2--;
                                        month2 = 11;
                                    }
                                    day2 = NutritionStore.monthDays[month2];
                                    if (month2 == 1 && ((year2 % 100 != 0 && year2 % 4 == 0) || year2 % 400 == 0)) {
                                        day2++;
                                    }
                                }
                            }
                        }
                        if (daysLeft2 < 1) {
                            recordBuffer.append("\nFin des Enregistrements.");
                        }
                        this.resultForm.append(recordBuffer.toString());
                        this.display.setCurrent(this.resultForm);
                        System.gc();
                        break;
                    case 3:
                        this.resultForm.setTitle("Mins d'Exercice");
                        for (int i8 = this.nutritionStore.minuteHistory.length - 1; i8 >= this.nutritionStore.minuteHistory.length - 7; i8--) {
                            if (daysLeft2 > 0) {
                                recordBuffer.append(new StringBuffer().append(day2).append("/").append(month2 + 1).append("/").append(year2).append(": ").append(formatHundredths(this.nutritionStore.minuteHistory[i8])).append(" mins\n").toString());
                                daysLeft2--;
                                day2--;
                                if (day2 == 0) {
                                    month2--;
                                    if (month2 < 0) {
                                        year2--;
                                        month2 = 11;
                                    }
                                    day2 = NutritionStore.monthDays[month2];
                                    if (month2 == 1 && ((year2 % 100 != 0 && year2 % 4 == 0) || year2 % 400 == 0)) {
                                        day2++;
                                    }
                                }
                            }
                        }
                        if (daysLeft2 < 1) {
                            recordBuffer.append("\nFin des Enregistrements.");
                        }
                        this.resultForm.append(recordBuffer.toString());
                        this.display.setCurrent(this.resultForm);
                        System.gc();
                        break;
                    case 4:
                        this.resultForm.setTitle("Distance");
                        for (int i9 = this.nutritionStore.distanceHistory.length - 1; i9 >= this.nutritionStore.distanceHistory.length - 7; i9--) {
                            if (daysLeft2 > 0) {
                                recordBuffer.append(new StringBuffer().append(day2).append("/").append(month2 + 1).append("/").append(year2).append(": ").append(formatHundredths(this.nutritionStore.distanceHistory[i9])).append(" m\n").toString());
                                daysLeft2--;
                                day2--;
                                if (day2 == 0) {
                                    month2--;
                                    if (month2 < 0) {
                                        year2--;
                                        month2 = 11;
                                    }
                                    day2 = NutritionStore.monthDays[month2];
                                    if (month2 == 1 && ((year2 % 100 != 0 && year2 % 4 == 0) || year2 % 400 == 0)) {
                                        day2++;
                                    }
                                }
                            }
                        }
                        if (daysLeft2 < 1) {
                            recordBuffer.append("\nFin des Enregistrements.");
                        }
                        this.resultForm.append(recordBuffer.toString());
                        this.display.setCurrent(this.resultForm);
                        System.gc();
                        break;
                }
            } else if (cmd == quitCommand || cmd == backCommand) {
                this.display.setCurrent(this.analysisList);
            }
        } else if (disp.equals(this.tableList)) {
            // Rows map to chart types 5, 1, 6, 7 and 8 with the matching pendingAction codes. A
            // new ChartCanvas is created each time and reads chartType from the store.
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                switch (((List) disp).getSelectedIndex()) {
                    case 0:
                        this.pendingAction = 18;
                        this.nutritionStore.chartType = 5;
                        break;
                    case 1:
                        this.pendingAction = 2;
                        this.nutritionStore.chartType = 1;
                        break;
                    case 2:
                        this.pendingAction = 20;
                        this.nutritionStore.chartType = 6;
                        break;
                    case 3:
                        this.pendingAction = 21;
                        this.nutritionStore.chartType = 7;
                        break;
                    case 4:
                        this.pendingAction = 22;
                        this.nutritionStore.chartType = 8;
                        break;
                }
                this.chartCanvas = null;
                this.chartCanvas = new ChartCanvas(this.nutritionStore, this);
                this.chartCanvas.addCommand(backCommand);
                this.chartCanvas.setCommandListener(this);
                this.display.setCurrent(this.chartCanvas);
            } else if (cmd == quitCommand || cmd == backCommand) {
                this.display.setCurrent(this.analysisList);
            }
        } else if (cmd == backCommand) {
            // Any other screen carrying Back returns to the main menu.
            this.display.setCurrent(this.mainMenu);
        }
        // Quit is tested after the branches, so it acts whatever screen sent it: the menu shows a
        // saving status, the current thread pauses 100 ms, then the SaveTask thread starts with
        // the nutrition store.
        if (cmd == quitCommand) {
            this.statusText = "Enregistrement des Données...";
            this.mainMenu.refresh();
            this.display.setCurrent(this.mainMenu);
            SaveTask st = new SaveTask(this, this.nutritionStore);
            try {
                SaveTask.sleep(100L);
            } catch (InterruptedException e3) {
            }
            st.start();
        }
    }

    /**
     * Persists the start-guide flag, the food selection and the exercise summary; the saved
     * message form calls it before ending the application.
     */
    public final void saveAll() {
        this.nutritionStore.setIntroShown(this.introShown);
        this.foodStore.saveSelection();
        this.exerciseStore.saveSummary();
    }

    /**
     * Keeps the screen now on display in a static field so resumeScreen can return to it.
     */
    public final void rememberScreen() {
        savedScreen = this.display.getCurrent();
    }

    /**
     * Returns to the screen saved by rememberScreen. With none saved, it marks the menu started and hands
     * the main menu and startScreen to LimitWarningTask.
     */
    public final void resumeScreen() {
        if (savedScreen != null) {
            this.display.setCurrent(savedScreen);
            return;
        }
        this.statusText = "";
        this.started = true;
        this.mainMenu.refresh();
        new LimitWarningTask(this, this.mainMenu, this.startScreen);
    }

    /**
     * Builds the portion form for the selected food, with the default amount given in hundredths
     * of a portion (100 shows as '1'). The energy line is energy × default / 100 in thousandths,
     * or 'Trace' when the energy is -1. formState 2 sends OK to the consume handler.
     */
    private void showConsumeForm(int defaultValue) {
        formState = 2;
        this.editForm = null;
        this.editForm = new Form("Consommer");
        this.editForm.addCommand(okCommand);
        this.editForm.addCommand(backCommand);
        this.editForm.setCommandListener(this);
        this.valueField = null;
        this.valueField = new TextField("Combien?", formatHundredths(defaultValue), 4, TextField.NUMERIC);
        this.editForm.append(this.valueField);
        this.editForm.append(new StringBuffer().append(this.foodStore.foodNames[this.foodGroupIndex][this.foodIndex]).append("\n").toString());
        String caloriesPerPortion = null;
        if (this.foodStore.foodEnergies[this.foodGroupIndex][this.foodIndex] == -1) {
            caloriesPerPortion = "Trace";
        } else {
            int energy = this.foodStore.foodEnergies[this.foodGroupIndex][this.foodIndex];
            caloriesPerPortion = formatThousandths((energy * defaultValue) / 100);
        }
        this.editForm.append(new StringBuffer().append("Cals (kcal): ").append(caloriesPerPortion).append("\n").toString());
        this.display.setCurrent(this.editForm);
    }

    /**
     * Opens the food list for a category. In logging mode row 0 of the consume list is direct
     * calorie entry, so category rows are shifted by one; in edit mode rows map straight to
     * categories. The single foodList is reused: it is filled when first created, refilled when
     * the store reports the category enabled, and otherwise shown as it stands.
     */
    private void openFoodGroup(int listIndex) {
        int categoryIndex = 0;
        if (listIndex == 0 && this.menuMode == 2) {
            showCaloriesPrompt();
            return;
        }
        if (this.menuMode == 2) {
            categoryIndex = listIndex - 1;
        } else {
            categoryIndex = listIndex;
        }
        this.foodGroupIndex = categoryIndex;
        int foodCount = this.foodStore.foodNames[categoryIndex].length;
        if (this.foodList == null || this.foodStore.isCategoryEnabled(categoryIndex)) {
            String[] foodNames = new String[foodCount];
            for (int i = 0; i < foodCount; i++) {
                foodNames[i] = this.foodStore.foodNames[categoryIndex][i];
            }
            if (this.foodList == null) {
                this.foodList = new List("Consommer", List.IMPLICIT, foodNames, null);
                this.foodList.addCommand(selectCommand);
                this.foodList.addCommand(backCommand);
                this.foodList.setCommandListener(this);
            } else {
                int itemCount = this.foodList.size();
                // Rows are deleted from the end so the remaining indexes stay valid during the
                // loop.
                for (int j = itemCount - 1; j > -1; j--) {
                    this.foodList.delete(j);
                }
                for (int k = 0; k < foodCount; k++) {
                    this.foodList.append(foodNames[k], null);
                }
                // The store is told which category is now listed only after a refill, not when the
                // list is first created.
                this.foodStore.selectCategory(categoryIndex);
            }
            if (this.menuMode == 2) {
                this.foodList.setTitle("Consommer");
            } else {
                this.foodList.setTitle("Editer");
            }
        }
        this.display.setCurrent(this.foodList);
    }

    /**
     * Creates the consume list once, from the store's category names with a fixed array of ten
     * icons, then inserts an 'Entrer Valeurs' row at index 0. It returns true on every path,
     * including when an image fails to load.
     */
    private boolean ensureConsumeList() {
        if (this.consumeList == null) {
            try {
                Image[] icons = {Image.createImage("/beverages.png"), Image.createImage("/carbs.png"), Image.createImage("/cereal.png"), Image.createImage("/dairy.png"), Image.createImage("/fruit.png"), Image.createImage("/mealsmisc1.png"), Image.createImage("/meat.png"), Image.createImage("/soups.png"), Image.createImage("/mealsmisc.png"), Image.createImage("/vegetable.png")};
                Image entryIcon = Image.createImage("/consume12.png");
                this.consumeList = new List("Consommer", List.IMPLICIT, this.foodStore.categoryNames, icons);
                this.consumeList.addCommand(selectCommand);
                this.consumeList.addCommand(backCommand);
                this.consumeList.setCommandListener(this);
                this.consumeList.insert(0, "Entrer Valeurs", entryIcon);
                return true;
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * Builds the lists kept for the whole session (settings, analysis, records, charts, personal
     * file and record select), each with Select and Back, plus the shared alert and first
     * editForm, resultForm and text fields. Each list shares one icon across its rows; when an
     * image cannot be loaded, the list is made without icons.
     */
    private void buildMenus() {
        this.mainMenu.addCommand(selectCommand);
        this.mainMenu.addCommand(quitCommand);
        this.mainMenu.setCommandListener(this);
        Image[] settingsIcons = null;
        try {
            settingsIcons = new Image[4];
            Image icon = Image.createImage("/settings12.png");
            for (int i = 0; i < 4; i++) {
                settingsIcons[i] = icon;
            }
        } catch (Exception e) {
            settingsIcons = null;
        }
        // The order of these rows matches cases 0 to 3 of the settings handler.
        this.settingsList = new List("Configurations", List.IMPLICIT, new String[]{"Editer Aliments", "Editer Exercice", "Défauts", "Supprimer Totaux"}, settingsIcons);
        this.settingsList.addCommand(selectCommand);
        this.settingsList.addCommand(backCommand);
        this.settingsList.setCommandListener(this);
        Image[] analysisIcons = null;
        try {
            analysisIcons = new Image[2];
            Image icon2 = Image.createImage("/analysis12.png");
            for (int i2 = 0; i2 < 2; i2++) {
                analysisIcons[i2] = icon2;
            }
        } catch (Exception e2) {
            analysisIcons = null;
        }
        this.analysisList = new List("Analyse", List.IMPLICIT, new String[]{"Tableaux Quotidiens", "Dossiers Quotidiens"}, analysisIcons);
        this.analysisList.addCommand(selectCommand);
        this.analysisList.addCommand(backCommand);
        this.analysisList.setCommandListener(this);
        Image[] dailyIcons = null;
        try {
            dailyIcons = new Image[5];
            Image dailyIcon = Image.createImage("/analysis12.png");
            for (int i3 = 0; i3 < 5; i3++) {
                dailyIcons[i3] = dailyIcon;
            }
        } catch (Exception e3) {
            dailyIcons = null;
        }
        this.recordList = new List("Dossiers", List.IMPLICIT, new String[]{"Poids", "Calories", "Cals Brûlées", "Mins d'Exercice", "Distance"}, dailyIcons);
        this.recordList.addCommand(selectCommand);
        this.recordList.addCommand(backCommand);
        this.recordList.setCommandListener(this);
        Image[] tableIcons = null;
        try {
            tableIcons = new Image[5];
            Image chartIcon = Image.createImage("/analysis12.png");
            for (int i4 = 0; i4 < 5; i4++) {
                tableIcons[i4] = chartIcon;
            }
        } catch (Exception e4) {
            tableIcons = null;
        }
        this.tableList = new List("Tableaux", List.IMPLICIT, new String[]{"Poids", "Calories", "Cals Brûlées", "Mins d'Exercice", "Distance"}, tableIcons);
        this.tableList.addCommand(selectCommand);
        this.tableList.addCommand(backCommand);
        this.tableList.setCommandListener(this);
        Image[] personalIcons = null;
        try {
            personalIcons = new Image[6];
            Image personalIcon = Image.createImage("/personalfile12.png");
            for (int i5 = 0; i5 < 6; i5++) {
                personalIcons[i5] = personalIcon;
            }
        } catch (Exception e5) {
            personalIcons = null;
        }
        // The order of these rows matches cases 0 to 5 of the personal file handler.
        this.personalFileList = new List("Dossier Personnel", List.IMPLICIT, new String[]{"Editer Poids", "Limites de Calories", "Limites de Cals Brûlées", "Limites de Mins d'Exercice", "Limites de Distance", "Editer Dossiers"}, personalIcons);
        this.personalFileList.addCommand(selectCommand);
        this.personalFileList.addCommand(backCommand);
        this.personalFileList.setCommandListener(this);
        this.editForm = null;
        this.editForm = new Form("temp");
        this.editForm.addCommand(okCommand);
        this.editForm.addCommand(backCommand);
        this.editForm.setCommandListener(this);
        this.resultForm = null;
        this.resultForm = new Form("temp");
        this.resultForm.addCommand(backCommand);
        this.resultForm.setCommandListener(this);
        this.valueField = null;
        this.valueField = new TextField("temp", null, 5, TextField.NUMERIC);
        this.nameField = null;
        this.nameField = new TextField("temp", null, 25, TextField.ANY);
        // The single Alert used for every message is created here; all later messages rely on it.
        this.alert = new Alert("temp");
        // Rows 0 to 3 map to pendingAction 2, 20, 21 and 22 in the record select handler.
        this.recordSelectList = new List("Sélectionner Dossiers", List.IMPLICIT, new String[]{"Cals", "Cals Brûlées", "Mins d'Exercice", "Distance"}, null);
        this.recordSelectList.addCommand(selectCommand);
        this.recordSelectList.addCommand(backCommand);
        this.recordSelectList.setCommandListener(this);
    }

    /**
     * Creates an empty limits form with OK and Back; the personal file handler replaces it with a
     * filled form before showing one.
     */
    private void buildLimitsForm() {
        this.limitsForm = null;
        this.limitsForm = new Form("Editer Limites");
        this.limitsForm.addCommand(okCommand);
        this.limitsForm.addCommand(backCommand);
        this.limitsForm.setCommandListener(this);
    }

    /**
     * Fills the weight form for mode 2 with the newest weight and the goal, each split into kg and
     * g fields of up to 3 characters; any other mode leaves only the commands.
     */
    private void buildWeightForm(int mode) {
        this.weightForm = null;
        this.weightForm = new Form("Poids");
        this.weightForm.addCommand(okCommand);
        this.weightForm.addCommand(backCommand);
        this.weightForm.setCommandListener(this);
        switch (mode) {
            case 2:
                this.weightForm.append("Poids Actuel:");
                int currentWeight = this.nutritionStore.weightHistory[this.nutritionStore.weightHistory.length - 1];
                int wishWeight = this.nutritionStore.goalWeight;
                this.currentKgField = null;
                // 72500 g puts '72' in the kg field and '500' in the g field.
                this.currentKgField = new TextField("kg", new StringBuffer().append(currentWeight / 1000).toString(), 3, TextField.NUMERIC);
                this.weightForm.append(this.currentKgField);
                this.currentGField = null;
                this.currentGField = new TextField("g", new StringBuffer().append(currentWeight % 1000).toString(), 3, TextField.NUMERIC);
                this.weightForm.append(this.currentGField);
                this.weightForm.append("Poids Visé:");
                this.goalKgField = null;
                this.goalKgField = new TextField("kg", new StringBuffer().append(wishWeight / 1000).toString(), 3, TextField.NUMERIC);
                this.weightForm.append(this.goalKgField);
                this.goalGField = null;
                this.goalGField = new TextField("g", new StringBuffer().append(wishWeight % 1000).toString(), 3, TextField.NUMERIC);
                this.weightForm.append(this.goalGField);
                return;
            default:
                return;
        }
    }

    /**
     * Builds the start guide: OK while introShown is true, leading to the personal file, and Back
     * otherwise, leading to the help list.
     */
    private void buildHelpForm() {
        this.startForm = null;
        this.startForm = new Form("Commencer");
        if (this.introShown) {
            this.startForm.addCommand(okCommand);
        } else {
            this.startForm.addCommand(backCommand);
        }
        this.startForm.setCommandListener(this);
        this.startForm.append("Commencer à utiliser Nutrimo est simple.\nEntrez d'abord vos détails en choisissant Dossier Personnel dans le Menu Principal.\nSélectionnez Editer le Poids pour établir votre Poids Actuel et votre Poids Visé.\n");
        this.startForm.append("Ici, vous pouvez saisir vos Limites Minimum, Maximum et Visées concernant les Calories, Calories Brûlées, Minutes d'Exercice ou la Distance.");
        this.startForm.append("Maintenant, pour enregistrer votre consommation, sélectionnez l'aliment ou la boisson dans la liste d'Aliments ou sélectionnez l'option 'Entrer Valeurs' dans le menu Consommer et saisissez directement les Calories.\n");
        this.startForm.append("Pour enregistrer vos exercices, sélectionnez l'exercice dans le menu 'Exercice' ou sélectionnez 'Entrer Valeurs' et saisissez directement les valeurs de Calories Brûlées, Minutes d'Exercice ou Distance.\n");
        this.startForm.append("Choisissez 'Données Actuelles' dans le Menu Principal pour votre consommation totale pour aujourd'hui.\nSélectionnez 'Analyse' dans le Menu Principal pour analyser vos progrès sur Nutrimo.");
    }

    /**
     * Shows the shared workout list, first reporting a loading alert while the exercise store is
     * busy, or an error when it has no activities. The list is created once with 21 icon slots,
     * the first a distinct icon, and refilled when the store's loaded flag is set. Edit mode
     * removes the first row when 21 rows are present; logging mode inserts 'Entrer Valeurs' again
     * when 20 remain.
     */
    private void showWorkoutList() {
        if (this.exerciseStore.busy) {
            this.alert.setTitle("Chargement...");
            this.alert.setString("Chargement des Exercices - Veuillez Patienter");
            this.alert.setType(AlertType.INFO);
            this.alert.setTimeout(Alert.FOREVER);
            this.display.setCurrent(this.alert);
            return;
        }
        int itemCount = this.exerciseStore.activityNames.length;
        if (itemCount <= 0) {
            this.alert.setTitle("Aucun Exercice");
            this.alert.setString("Aucun Exercice Enregistré");
            this.alert.setType(AlertType.ERROR);
            this.alert.setTimeout(Alert.FOREVER);
            this.display.setCurrent(this.alert);
            return;
        }
        if (this.workoutList == null || this.exerciseStore.loaded) {
            String[] workoutNames = new String[itemCount];
            for (int i = 0; i < itemCount; i++) {
                workoutNames[i] = this.exerciseStore.activityNames[i];
            }
            if (this.workoutList == null) {
                Image[] activityIcons = null;
                try {
                    activityIcons = new Image[21];
                    activityIcons[0] = Image.createImage("/workouts.png");
                    Image activityIcon = Image.createImage("/job.png");
                    for (int i2 = 1; i2 < 21; i2++) {
                        activityIcons[i2] = activityIcon;
                    }
                } catch (Exception e) {
                    activityIcons = null;
                }
                this.workoutList = new List("Exercice", List.IMPLICIT, workoutNames, activityIcons);
                this.workoutList.addCommand(selectCommand);
                this.workoutList.addCommand(backCommand);
                this.workoutList.setCommandListener(this);
            } else {
                int itemCount2 = this.workoutList.size();
                // Rows are deleted from the end so the remaining indexes stay valid during the
                // loop.
                for (int j = itemCount2 - 1; j > -1; j--) {
                    this.workoutList.delete(j);
                }
                Image currentIcon = null;
                try {
                    currentIcon = Image.createImage("/job.png");
                } catch (Exception e2) {
                    currentIcon = null;
                }
                for (int k = 0; k < itemCount; k++) {
                    this.workoutList.append(workoutNames[k], currentIcon);
                }
            }
            // With loaded cleared, the list is reused as it is until the store sets the flag
            // again.
            this.exerciseStore.loaded = false;
        }
        if (this.menuMode == 1) {
            this.workoutList.setTitle("Editer");
            if (this.workoutList.size() == 21) {
                this.workoutList.delete(0);
            }
        } else if (this.menuMode == 2) {
            try {
                Image entryIcon = Image.createImage("/workouts.png");
                if (this.workoutList.size() == 20) {
                    this.workoutList.insert(0, "Entrer Valeurs", entryIcon);
                }
                this.workoutList.setTitle("Exercice");
            } catch (Exception e3) {
            }
        }
        this.display.setCurrent(this.workoutList);
    }

    /**
     * Shows the consume list as menuMode needs it: edit mode drops the 'Entrer Valeurs' row when
     * 11 rows are present, logging mode inserts it again when 10 remain.
     */
    private void showConsumeList() {
        boolean result = ensureConsumeList();
        if (result) {
            if (this.menuMode == 1) {
                if (this.consumeList.size() == 11) {
                    this.consumeList.delete(0);
                }
                this.consumeList.setTitle("Editer");
            } else if (this.menuMode == 2) {
                try {
                    Image entryIcon = Image.createImage("/consume12.png");
                    if (this.consumeList.size() == 10) {
                        this.consumeList.insert(0, "Entrer Valeurs", entryIcon);
                    }
                    this.consumeList.setTitle("Consommer");
                } catch (Exception e) {
                }
            }
            this.display.setCurrent(this.consumeList);
        }
    }

    /**
     * Shows today's totals, each read from the last slot of its history: calories in thousandths,
     * weight in grams split into kg and g, and the rest in hundredths. pendingAction 1 sends Back
     * to the main menu.
     */
    private void showTotals() {
        StringBuffer displayBuffer = new StringBuffer(512);
        this.pendingAction = 1;
        this.resultForm = null;
        this.resultForm = new Form("Données Actuelles");
        this.resultForm.addCommand(backCommand);
        this.resultForm.setCommandListener(this);
        displayBuffer.append("Totaux Actuels:\n");
        displayBuffer.append(new StringBuffer().append("Calories: ").append(formatThousandths(this.nutritionStore.calorieHistory[this.nutritionStore.calorieHistory.length - 1])).append(" kcal\n").toString());
        displayBuffer.append("Poids: ");
        int weight = this.nutritionStore.weightHistory[this.nutritionStore.weightHistory.length - 1];
        displayBuffer.append(new StringBuffer().append(weight / 1000).append("kg ").toString());
        displayBuffer.append(new StringBuffer().append(weight % 1000).append("g\n").toString());
        displayBuffer.append(new StringBuffer().append("Cals Brûlées: ").append(formatHundredths(this.nutritionStore.burnedHistory[this.nutritionStore.burnedHistory.length - 1])).append(" kcal\n").toString());
        displayBuffer.append(new StringBuffer().append("Mins d'Exercice: ").append(formatHundredths(this.nutritionStore.minuteHistory[this.nutritionStore.minuteHistory.length - 1])).append(" mins\n").toString());
        displayBuffer.append(new StringBuffer().append("Distance: ").append(formatHundredths(this.nutritionStore.distanceHistory[this.nutritionStore.distanceHistory.length - 1])).append(" m").toString());
        this.resultForm.append(displayBuffer.toString());
        this.display.setCurrent(this.resultForm);
    }

    // Turns decimal text into a digit string scaled to thousandths; returns "-" when the text is invalid.
    private static String parseDecimalText(String text) {
        char[] chars = text.toCharArray();
        StringBuffer parsed = new StringBuffer(10);
        boolean foundDecimal = false;
        // With no '.', three zeros are appended, so '12' becomes '12000' and empty text becomes
        // '000'.
        int decimalDigits = 3;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isDigit(chars[i])) {
                parsed.append(chars[i]);
            } else if (chars[i] != '.') {
                // Any other character, such as a minus sign, makes the whole result '-', which
                // callers test with startsWith("-").
                return "-";
            } else {
                // A second '.' or a '.' followed by more than three digits is rejected. For '12.5'
                // (length 4) the dot at index 2 gives 2 - 0 = 2 zeros to add, so '125' becomes
                // '12500'.
                if (foundDecimal || i < (chars.length - 1) - 3) {
                    return "-";
                }
                foundDecimal = true;
                decimalDigits = i - ((chars.length - 1) - 3);
            }
        }
        for (int j = 0; j < decimalDigits; j++) {
            parsed.append('0');
        }
        return parsed.toString();
    }

    /**
     * Uses the same steps as parseDecimalText: digits are kept, one dot with at most three digits
     * after it is allowed, the result is padded to thousandths, and '-' is returned for anything
     * else. '0.25' becomes '0250'.
     */
    private static String parseDecimalInput(String original) {
        char[] tab = original.toCharArray();
        StringBuffer buff = new StringBuffer(10);
        boolean decimal = false;
        int decimals = 3;
        for (int j = 0; j < tab.length; j++) {
            if (Character.isDigit(tab[j])) {
                buff.append(tab[j]);
            } else if (tab[j] != '.') {
                return "-";
            } else {
                if (decimal || j < (tab.length - 1) - 3) {
                    return "-";
                }
                decimal = true;
                decimals = j - ((tab.length - 1) - 3);
            }
        }
        for (int i2 = 0; i2 < decimals; i2++) {
            buff.append('0');
        }
        return buff.toString();
    }

    // Formats a value stored in hundredths as decimal text.
    private static String formatHundredths(int n) {
        int m = 100;
        StringBuffer buff = new StringBuffer(10);
        if (n < 0) {
            buff.append('-');
            n = -n;
        }
        int r = n / 100;
        buff.append(r);
        // Both decimals follow the dot when n % 100 is non-zero, trailing zero kept: 12345 gives
        // '123.45', 12340 gives '123.40', 12305 gives '123.05', and 12300 gives '123'. A negative
        // value gets a leading '-', so -150 gives '-1.50'.
        if (n % 100 > 0) {
            buff.append('.');
            while (m > 1) {
                int r2 = n % m;
                m /= 10;
                buff.append(m == 1 ? r2 : r2 / m);
            }
        }
        return buff.toString();
    }

    // Formats a value stored in thousandths as decimal text.
    private static String formatThousandths(int n) {
        int m = 1000;
        StringBuffer buff = new StringBuffer(10);
        if (n < 0) {
            buff.append('-');
            n = -n;
        }
        int r = n / 1000;
        buff.append(r);
        // Three decimals follow the dot when n % 1000 is non-zero: 1500 gives '1.500', 52050 gives
        // '52.050', and 2000 gives '2'.
        if (n % 1000 > 0) {
            buff.append('.');
            // Each pass takes n modulo the current power of ten and keeps its leading digit, so
            // exactly three decimals are written.
            while (m > 1) {
                int r2 = n % m;
                m /= 10;
                buff.append(m == 1 ? r2 : r2 / m);
            }
        }
        return buff.toString();
    }

    /**
     * Shows a store's error title and text over the current screen. For a NutritionStore with its
     * silent flag set, the alert text is updated but not shown; every other case shows as an error
     * until dismissed.
     */
    public final void showMessage(StoreListener msg) {
        this.alert.setTitle(msg.getErrorTitle());
        this.alert.setString(msg.getErrorMessage());
        if (msg instanceof NutritionStore) {
            if (((NutritionStore) msg).silent) {
                return;
            }
            this.alert.setType(AlertType.ERROR);
        } else {
            this.alert.setType(AlertType.ERROR);
        }
        this.alert.setTimeout(Alert.FOREVER);
        // Passing the current screen as the next one returns the user to where they were once the
        // alert is dismissed.
        this.display.setCurrent(this.alert, this.display.getCurrent());
    }

    /**
     * Direct calorie entry from the consume list: one NUMERIC field of up to 4 characters starting
     * at '0'. formState 10 sends OK to the handler that parses whole kcal.
     */
    private void showCaloriesPrompt() {
        formState = 10;
        this.editForm = null;
        this.editForm = new Form("Combien?");
        this.editForm.addCommand(okCommand);
        this.editForm.addCommand(backCommand);
        this.editForm.setCommandListener(this);
        this.valueField = null;
        this.valueField = new TextField("Calories (kcal) ", "0", 4, TextField.NUMERIC);
        this.editForm.append(this.valueField);
        this.display.setCurrent(this.editForm);
    }

    /**
     * Manual exercise entry with burned kcal, minutes and metres, each field starting at '0'.
     * formState 21 sends OK to the handler that scales each value to hundredths and adds it to
     * today's totals.
     */
    private void showExercisePrompt() {
        System.gc();
        this.editForm = null;
        this.editForm = new Form("Exercice");
        this.editForm.addCommand(okCommand);
        this.editForm.addCommand(backCommand);
        this.editForm.setCommandListener(this);
        formState = 21;
        this.burnedField = null;
        this.burnedField = new TextField("Cals Brûlées (kcal): ", "0", 5, TextField.NUMERIC);
        this.editForm.append(this.burnedField);
        this.valueField = null;
        this.valueField = new TextField("Exercice (mins): ", "0", 4, TextField.NUMERIC);
        this.editForm.append(this.valueField);
        this.distanceField = null;
        this.distanceField = new TextField("Distance (m): ", "0", 6, TextField.NUMERIC);
        this.editForm.append(this.distanceField);
        this.display.setCurrent(this.editForm);
        System.gc();
    }

    /**
     * Opens the screen for the main menu's selected row: 1 totals, 2 consume, 3 exercise, 4
     * analysis, 5 personal file, 6 settings, 7 help, 8 disclaimer, 9 save. Rows 2 and 3 set
     * logging mode first so the shared lists show their 'Entrer Valeurs' row; any other index does
     * nothing.
     */
    public final void openHomeSelection() {
        switch (this.mainMenu.selectedIndex) {
            case 1:
                showTotals();
                return;
            case 2:
                this.menuMode = (byte) 2;
                showConsumeList();
                return;
            case 3:
                this.menuMode = (byte) 2;
                showWorkoutList();
                return;
            case 4:
                this.display.setCurrent(this.analysisList);
                System.gc();
                return;
            case 5:
                this.display.setCurrent(this.personalFileList);
                return;
            case 6:
                this.display.setCurrent(this.settingsList);
                System.gc();
                return;
            case 7:
                Image[] helpIcons = null;
                try {
                    helpIcons = new Image[4];
                    Image helpIcon = Image.createImage("/information12.png");
                    for (int i = 0; i < 4; i++) {
                        helpIcons[i] = helpIcon;
                    }
                } catch (Exception e) {
                    helpIcons = null;
                }
                // The help list is rebuilt on every visit; its rows match cases 0 to 3 of the help
                // handler.
                this.helpList = new List("Aide", List.IMPLICIT, new String[]{"A Propos", "Commencer", "Conseils", "Assistance"}, helpIcons);
                this.helpList.addCommand(selectCommand);
                this.helpList.addCommand(backCommand);
                this.helpList.setCommandListener(this);
                this.display.setCurrent(this.helpList);
                return;
            case 8:
                this.editForm = null;
                // formState 20 makes the disclaimer's Back return to the main menu.
                formState = 20;
                this.editForm = new Form("Attention");
                this.editForm.addCommand(backCommand);
                this.editForm.setCommandListener(this);
                this.editForm.append("Ce système n'est pas un dispositif médical. Les créateurs de ce système ne sont pas accrédités pour donner des conseils médicaux. En raison, des grandes variations dans les valeurs des compositions des aliments et les valeurs de calories brûlées des exercices, il peut y avoir une grande marge d'erreur sur tous les calculs et statistiques contenus dans ce système. Les créateurs de ce système recommandent que vous consultiez un professionnel de la santé pour obtenir des conseils de nutrition et d'Exercice.");
                this.display.setCurrent(this.editForm);
                return;
            case 9:
                // Same save sequence as the quit path in commandAction: status shown, a 100 ms
                // pause, then the SaveTask thread starts.
                this.statusText = "Enregistrement des Données...";
                this.mainMenu.refresh();
                this.display.setCurrent(this.mainMenu);
                SaveTask st = new SaveTask(this, this.nutritionStore);
                try {
                    SaveTask.sleep(100L);
                } catch (InterruptedException e2) {
                }
                st.start();
                return;
            default:
                return;
        }
    }
}
