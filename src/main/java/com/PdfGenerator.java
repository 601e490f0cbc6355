/*
 * Builds a PDF report in memory from an arbitrary report object, reading its values by field name
 * through the Extractor. createReportPDF loads two CP1250 Helvetica fonts into shared fields and
 * opens an iText Document that writes to a byte buffer. It then adds the title image and title,
 * the date row, the team table and the task table, in that order, before closing and returning the
 * bytes. The section methods depend on the font fields that createReportPDF sets, so they should
 * only run from it.
 */
package main.java.com;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Optional;

public class PdfGenerator {
    /**
     * Source of every value in the report, read by name: title, lastReportDate, actualDate, team
     * and six task-list fields.
     */
    private Object report;
    private Extractor extractor;
    /**
     * Both base fonts stay null until createReportPDF runs, and getFont and getFontBold build
     * every Font from them.
     */
    private BaseFont helvetica;
    private BaseFont helveticaBold;

    public PdfGenerator(Object report) {
        this.report = report;
        this.extractor = new Extractor();
    }

    public byte[] createReportPDF() throws DocumentException, NoSuchFieldException, IllegalAccessException, IOException {
        // The CP1250 (Windows Central European) encoding with embedding enabled lets the fonts
        // render characters outside plain Latin-1.
        helvetica = BaseFont.createFont(BaseFont.HELVETICA,BaseFont.CP1250,true);
        helveticaBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD,BaseFont.CP1250,true);
        Document document = new Document();
        // Left and right margins are 75 points, top and bottom are 0; the title offsets and the
        // 120% separator width are laid out against these margins.
        document.setMargins(75,75,0,0);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PdfWriter writer = PdfWriter.getInstance(document, baos);

        document.open();

        setTitleImage(document);

        setDates(document);

        setTeamTable(document);

        setTasksTable(document);


        // The document must be closed before the buffer is read, because closing flushes the
        // remaining page content into baos.
        document.close();
        writer.close();

        return baos.toByteArray();
    }

    private void setTasksTable(Document document) throws DocumentException, NoSuchFieldException, IllegalAccessException {
        // Draws the separator line above the Tasks heading, with 10 points of space on each side.
        document.add(addBrakeLine(10,10));

        Paragraph tasksParagraph = new Paragraph("Tasks", getFont(14));
        tasksParagraph.setAlignment(Element.ALIGN_LEFT);
        tasksParagraph.setSpacingAfter(10);
        document.add(tasksParagraph);

        // Cells fill the table row by row, so the header and every task must each add exactly four
        // cells to keep the columns aligned.
        PdfPTable tasks = new PdfPTable(4);
        tasks.setWidthPercentage(100);

        PdfPCell nameColumn = new PdfPCell(new Phrase("Name", getFontBold(12)));
        nameColumn.setBackgroundColor(BaseColor.LIGHT_GRAY);

        PdfPCell priorityColumn = new PdfPCell(new Phrase("Priority", getFontBold(12)));
        priorityColumn.setBackgroundColor(BaseColor.LIGHT_GRAY);

        PdfPCell statusColumn = new PdfPCell(new Phrase("Status", getFontBold(12)));
        statusColumn.setBackgroundColor(BaseColor.LIGHT_GRAY);

        PdfPCell tagColumn = new PdfPCell(new Phrase("Tag", getFontBold(12)));
        tagColumn.setBackgroundColor(BaseColor.LIGHT_GRAY);

        nameColumn.setHorizontalAlignment(Element.ALIGN_CENTER);
        priorityColumn.setHorizontalAlignment(Element.ALIGN_CENTER);
        statusColumn.setHorizontalAlignment(Element.ALIGN_CENTER);
        tagColumn.setHorizontalAlignment(Element.ALIGN_CENTER);

        tasks.addCell(nameColumn);
        tasks.addCell(priorityColumn);
        tasks.addCell(statusColumn);
        tasks.addCell(tagColumn);

        // The six lists are appended in this order, so rows are grouped by workflow stage, from
        // product backlog through to done.
        injectTasks(report, tasks, "productBacklogTasks");

        injectTasks(report, tasks, "sprintBacklogTasks");

        injectTasks(report, tasks, "inProgressTasks");

        injectTasks(report, tasks, "testingTasks");

        injectTasks(report, tasks, "codeReviewTasks");

        injectTasks(report,tasks,"doneTasks");

        document.add(tasks);
    }

    private Font getFont(int size) {
        return new Font(helvetica,size);
    }

    private Font getFontBold(int size) {
        return new Font(helveticaBold,size);
    }

    /**
     * For each element of the named list, reads four fields and appends one row. Name and tag are
     * cast to String, while priority and status go through toString, so a null priority or status
     * throws NullPointerException.
     */
    private void injectTasks(Object report, PdfPTable tasks, String nameOfField) throws NoSuchFieldException, IllegalAccessException {
        List<Object> taskList = (List<Object>) extractor.extractField(report,nameOfField);

        // A null list is skipped, and an empty list adds no rows.
        if(Optional.ofNullable(taskList).isPresent()) {
            for (Object t : taskList) {
                String name = (String) extractor.extractField(t, "taskName");
                String priority = extractor.extractField(t, "taskPriority").toString();
                String status = extractor.extractField(t, "taskStatus").toString();
                String tag = (String) extractor.extractField(t, "tag");


                PdfPCell nameCell = new PdfPCell(new Phrase(name,getFont(12)));
                PdfPCell priorityCell = new PdfPCell(new Phrase(priority,getFont(12)));
                PdfPCell statusCell = new PdfPCell(new Phrase(status,getFont(12)));
                PdfPCell tagCell = new PdfPCell(new Phrase(tag,getFont(12)));


                tasks.addCell(nameCell);
                tasks.addCell(priorityCell);
                tasks.addCell(statusCell);
                tasks.addCell(tagCell);
            }
        }
    }

    /**
     * The first team entry is treated as the manager and the remaining entries as members. The
     * relative widths 70:130 give the label column 35% of a table that spans 70% of the page.
     */
    private void setTeamTable(Document document) throws DocumentException, NoSuchFieldException, IllegalAccessException {
        PdfPTable table = new PdfPTable(2);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.setWidthPercentage(70);
        table.setWidths(new float[]{70, 130});
        List<String> team = (List<String>) extractor.extractField(report, "team");
        // A null or empty team adds nothing to the document, including the 25-point spacing.
        if(Optional.ofNullable(team).isPresent() && !team.isEmpty()) {

            PdfPCell managerLabel = new PdfPCell(new Paragraph("Manager :",getFontBold(12)));
            managerLabel.setBorder(Rectangle.NO_BORDER);
            table.addCell(managerLabel);

            // A null manager still gets a blank cell, so the two-column row stays complete.
            if(Optional.ofNullable(team.get(0)).isPresent()) {
                PdfPCell manager = new PdfPCell(new Paragraph(team.get(0)));
                manager.setBorder(Rectangle.NO_BORDER);
                table.addCell(manager);
            } else {
                PdfPCell manager = new PdfPCell(new Paragraph(""));
                manager.setBorder(Rectangle.NO_BORDER);
                table.addCell(manager);
            }

            PdfPCell teamLabel = new PdfPCell(new Paragraph("Team :",getFontBold(12)));
            teamLabel.setBorder(Rectangle.NO_BORDER);
            table.addCell(teamLabel);

            String membersContent = "";

            // The loop starts at 1 to skip the manager, and each member ends with a newline. For
            // example, ["A","B","C"] gives "B\nC\n". A null member is printed as "null".
            for (int i = 1; i < team.size(); i++) {
                membersContent += team.get(i) + "\n";
            }

            PdfPCell members = new PdfPCell(new Paragraph(membersContent));
            members.setBorder(Rectangle.NO_BORDER);
            table.addCell(members);

            table.setSpacingAfter(25);

            document.add(table);
        }
    }

    private void setDates(Document document) throws DocumentException, NoSuchFieldException, IllegalAccessException {
        // Default text used when lastReportDate is null. Otherwise the lambda replaces the
        // paragraph's first element with one that holds the date.
        Paragraph lastDate = new Paragraph("Last report date: " + "This is first report", getFont(8));
        Object lastReportDate = extractor.extractField(report, "lastReportDate");
        Object actualReportDate = extractor.extractField(report, "actualDate");
        Optional.ofNullable(lastReportDate).ifPresent(l -> {
            lastDate.set(0,new Paragraph("Last report date: " + l.toString(), getFont(8)));
        });

        // A null actualDate is concatenated as the text "null".
        Paragraph actualDate = new Paragraph("Actual report date: " + actualReportDate, getFont(8));

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        PdfPCell left = new PdfPCell(lastDate);
        left.setBorder(Rectangle.NO_BORDER);
        left.setHorizontalAlignment(Element.ALIGN_LEFT);
        left.setPaddingLeft(0);

        PdfPCell right = new PdfPCell(actualDate);
        right.setBorder(Rectangle.NO_BORDER);
        right.setHorizontalAlignment(Element.ALIGN_RIGHT);
        // Right padding of 25 pulls the right-aligned date in from the table's edge.
        right.setPaddingRight(25);

        table.addCell(left);
        table.addCell(right);
        table.setSpacingAfter(10);

        document.add(table);
    }

    private void setTitleImage(Document document) throws DocumentException, NoSuchFieldException, IllegalAccessException, IOException {
        // Resolved relative to this class's package, so the image must sit next to the class on
        // the classpath.
        URL url = this.getClass().getResource("task manager.png");
        Image image = Image.getInstance(url);
        image.setSpacingBefore(20);

        // A null title makes toString throw NullPointerException.
        Object title = extractor.extractField(report, "title");
        Paragraph titleParagraph = new Paragraph(title.toString(), getFontBold(35));
        // The negative spacing of 105 points moves the title up into the image area. The left
        // indentation of 95 then shifts it to the right before it is centred.
        titleParagraph.setSpacingBefore(-105);
        titleParagraph.setSpacingAfter(70);
        titleParagraph.setAlignment(Element.ALIGN_CENTER);
        titleParagraph.setIndentationLeft(95);

        document.add(image);
        document.add(titleParagraph);

        document.add(addBrakeLine(10,0));
    }

    /**
     * Builds a one-cell table with only a bottom border, which appears as a horizontal rule. Its
     * width is 120% of the available width, so it reaches into the side margins.
     */
    public PdfPTable addBrakeLine(float spaceBefore, float spaceAfter){
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(120);
        table.setSpacingBefore(spaceBefore);
        table.setSpacingAfter(spaceAfter);
        PdfPCell cell = new PdfPCell();
        cell.setBorder(Rectangle.BOTTOM);
        table.addCell(cell);

        return table;
    }

}
