/*
 * Builds a fixed sample sprint report and writes the PDF bytes that PdfGenerator returns for it to
 * the file named by the first command-line argument.
 */
import main.java.com.PdfGenerator;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

/**
 * A caller of the library: fills a report object and writes its PDF to the path given on the
 * command line.
 */
public class ReportExample {

    static class Task {
        String taskName;
        Object taskPriority;
        Object taskStatus;
        String tag;

        Task(String taskName, Object taskPriority, Object taskStatus, String tag) {
            this.taskName = taskName;
            this.taskPriority = taskPriority;
            this.taskStatus = taskStatus;
            this.tag = tag;
        }
    }

    /**
     * Field names here must match the ones the generator reads by name; the first team entry is
     * printed as manager and the others as team.
     */
    static class Report {
        String title = "Sprint 7";
        LocalDate lastReportDate = LocalDate.of(2026, 12, 3);
        LocalDate actualDate = LocalDate.of(2026, 12, 17);
        List<String> team = List.of("Ann Lee", "Bob Kim", "Cy Park");
        List<Task> productBacklogTasks = List.of(new Task("Export to CSV", "LOW", "BACKLOG", "feature"));
        List<Task> sprintBacklogTasks = List.of(new Task("Login page", "HIGH", "SPRINT", "ui"));
        List<Task> inProgressTasks = List.of(new Task("Report dates", "MEDIUM", "IN PROGRESS", "report"));
        /**
         * A null task list is left out of the PDF instead of causing a failure.
         */
        List<Task> testingTasks = null;
        List<Task> codeReviewTasks = List.of(new Task("Team table", "MEDIUM", "REVIEW", "report"));
        List<Task> doneTasks = List.of(new Task("Build file", "HIGH", "DONE", "build"));
    }

    public static void main(String[] args) throws Exception {
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any PDF is built.
        Files.write(Path.of(args[0]), new PdfGenerator(new Report()).createReportPDF());
    }
}
