/*
 * Tests PdfGenerator end to end: each report test renders the PDF, extracts the text of page one
 * with iText's PdfTextExtractor, and checks that the expected sections appear in page order. The
 * local Report and Task classes only have to supply fields with the names the generator reads, so
 * their types can differ from those of other callers. A last test inspects the separator table
 * directly.
 */
package main.java.com;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PdfGeneratorTest {

    static class Task {
        String taskName;
        Object taskPriority = "HIGH";
        Object taskStatus = "OPEN";
        String tag = "tag";

        Task(String taskName) {
            this.taskName = taskName;
        }
    }

    /**
     * Dates are plain strings here, so the expected text holds exactly these values.
     */
    static class Report {
        Object title = "Sprint 7";
        Object lastReportDate = "2026-12-03";
        Object actualDate = "2026-12-17";
        List<String> team = List.of("Ann", "Bob", "Cy");
        List<Task> productBacklogTasks = List.of(new Task("backlog"));
        List<Task> sprintBacklogTasks = List.of(new Task("sprint"));
        List<Task> inProgressTasks = List.of(new Task("progress"));
        List<Task> testingTasks = List.of(new Task("testing"));
        List<Task> codeReviewTasks = List.of(new Task("review"));
        List<Task> doneTasks = List.of(new Task("done"));
    }

    /**
     * Only page 1 is extracted, so any content that flows onto a second page would not be checked.
     */
    private static String text(Object report) throws Exception {
        byte[] pdf = new PdfGenerator(report).createReportPDF();
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
    }

    /**
     * Each part is searched for from the end of the previous match, so parts must appear in the
     * given order without overlapping; finding "Ann" at index 10 starts the next search at 13.
     */
    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, part + " missing or out of order in:\n" + text);
            from = at + part.length();
        }
    }

    @Test
    void reportShowsEverySectionInPageOrder() throws Exception {
        String text = text(new Report());
        // The first team member follows the Manager label and the rest follow Team, one per line,
        // while task rows use the column order Name, Priority, Status, Tag.
        assertInOrder(text, "Sprint 7", "Last report date: 2026-12-03", "Actual report date: 2026-12-17",
                "Manager : Ann\nTeam : Bob\nCy\n", "Tasks", "Name Priority Status Tag",
                "backlog HIGH OPEN tag", "sprint", "progress", "testing", "review", "done");
        assertFalse(text.contains("This is first report"));
    }

    @Test
    void firstReportWithoutTeamOrSomeTaskListsLeavesThemOut() throws Exception {
        Report report = new Report();
        report.lastReportDate = null;
        report.team = null;
        report.sprintBacklogTasks = null;
        report.doneTasks = null;
        String text = text(report);
        // A null last report date prints the first-report message instead of a date.
        assertTrue(text.contains("Last report date: This is first report"), text);
        assertFalse(text.contains("Manager"), text);
        assertInOrder(text, "backlog", "progress", "testing", "review");
        assertFalse(text.contains("sprint") || text.contains("done"), text);

        // An empty team list is treated like a null one, so no Manager line is printed.
        report.team = List.of();
        assertFalse(text(report).contains("Manager"));

        // A null first member still prints the Manager label, with nothing after it.
        report.team = Arrays.asList(null, "Bob");
        assertInOrder(text(report), "Manager :\nTeam : Bob\n");
    }

    @Test
    void reportWithoutAFieldTheGeneratorReadsFails() {
        // A plain Object has none of the report fields, so the lookup by name surfaces as
        // NoSuchFieldException.
        assertThrows(NoSuchFieldException.class, () -> new PdfGenerator(new Object()).createReportPDF());
    }

    @Test
    void brakeLineIsOneCellWithABottomBorder() {
        // The separator is a one-column table whose single cell has only a bottom border, with
        // spacing set before and after it.
        PdfPTable line = new PdfGenerator(new Report()).addBrakeLine(10, 5);
        assertEquals(1, line.getNumberOfColumns());
        assertEquals(10, line.getSpacingBefore());
        assertEquals(5, line.getSpacingAfter());
        assertEquals(Rectangle.BOTTOM, line.getRow(0).getCells()[0].getBorder());
    }
}
