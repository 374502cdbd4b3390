package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class SupportRequest {

   private String licenseKey = "";

   private String productName = "";
   private String userName = "";
   private String userMail = "";
   private String userCompany = "";
   private String productCode = "";
   private String osName = "";
   private String osVersion = "";
   private String fingerprint = null;
   private String hardwareId = "";
   private String timestamp = "";
   private int daysLeft = 0;
   private Date expiryDate = null;
   private String licenseType = "";
   private String licenseEdition = "";
   private boolean activated = false;
   private String notes = "";
   private String supportAddress;
   private String baseUrl;
   private Component parent;
   private AppContext3 licenseContext;
   private File reportFile;
   public static final SimpleDateFormat dateFormat;
   public static final SimpleDateFormat timestampFormat;
   private static final String[] strings;


   static {
      String[] decoded = new String[53];
      int count = 0;
      // the table is stored in two blocks of length-prefixed chunks, each XORed with its own key
      String block = "";
      int blockLength = "".length();
      char chunkLength = '\u000b';
      int pos = -1;
      int key = 22;
      boolean lastBlock = false;

      while(true) {
         ++pos;
         char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 21;
               break;
            case 1:
               mask = 93;
               break;
            case 2:
               mask = 42;
               break;
            case 3:
               mask = 17;
               break;
            case 4:
               mask = 78;
               break;
            case 5:
               mask = 123;
               break;
            default:
               mask = 103;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if(pos < blockLength) {
            chunkLength = block.charAt(pos);
         } else if(!lastBlock) {
            block = "";
            blockLength = "".length();
            chunkLength = '\u000b';
            pos = -1;
            key = 107;
            lastBlock = true;
         } else {
            break;
         }
      }

      strings = decoded;
      dateFormat = new SimpleDateFormat(decoded[29]);
      timestampFormat = new SimpleDateFormat(decoded[52]);
   }

   public String buildReport() {
      String s = this.supportAddress + this.strings[20];

      String daysLeft = "";
      if(this.daysLeft > 0) {
         daysLeft = dateFormat.format(this.expiryDate) + this.strings[22] + this.daysLeft + "";
      }

      String licenseKey = this.getLicenseKey();
      s = s + this.strings[0] + licenseKey + this.strings[20];
      s = s + this.strings[37] + this.timestamp + this.strings[20];
      s = s + this.strings[40] + this.osName + "" + this.osVersion + "" + this.productCode + this.strings[20];
      s = s + this.strings[27] + this.hardwareId + this.strings[20];
      s = s + this.strings[51] + this.productName + this.strings[20];
      s = s + this.strings[12] + this.userName + this.strings[9] + this.userCompany + this.strings[20];
      s = s + this.strings[6] + this.userMail + this.strings[20];
      s = s + this.strings[49] + this.fingerprint + this.strings[20];
      s = s + this.strings[45] + daysLeft + this.strings[20];
      s = s + this.strings[7] + this.licenseType + this.strings[20];
      s = s + this.strings[44] + this.licenseEdition + this.strings[20];
      s = s + this.strings[42] + this.activated + this.strings[20];
      s = s + this.strings[36];
      return s;
   }

   public void copyToClipboard() {
      String rpt = this.buildReport();
      StringSelection stringSelection = new StringSelection(rpt);
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      clipboard.setContents(stringSelection, (ClipboardOwner)null);
   }

   public void sendByEmail() throws IOException, URISyntaxException {
      String rpt = this.buildReport();
      this.openMailUrl(this.baseUrl, this.supportAddress, rpt);
   }

   public void openMailUrl(String subject, String mailAccount, String body) throws IOException, URISyntaxException {
      String url = String.format(this.strings[25], subject, encodeUrl(mailAccount), encodeUrl(body));
      Desktop.getDesktop().browse(new URI(url));
   }

   private static final String encodeUrl(String value) {
      try {
         return URLEncoder.encode(value, strings[8]).replace("", strings[28]);
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   public boolean writeReport(File path) {
      boolean done = false;
      if(path != null) {
         String rptName = this.timestamp.replace("", "").replace(" ", "");
         rptName = this.productCode + "" + rptName + this.strings[10];
         String fileName = path.getAbsolutePath() + File.separator + rptName;

         try (FileWriter fileWriter = new FileWriter(fileName)) {
            PrintWriter printWriter = new PrintWriter(fileWriter);
            printWriter.println(this.buildReport());
            printWriter.close();
            this.reportFile = new File(fileName);
            done = true;
         } catch (IOException e) {
            JOptionPane.showMessageDialog(this.parent, this.strings[4] + fileName, this.strings[47], JOptionPane.WARNING_MESSAGE);
            Log.logger.error(this.strings[3] + Log.stackTrace(e));
            done = false;
         }
      }

      return done;
   }

   public void loadFile(File path) {
      String rptName = "";

      if(path.exists()) {
         try (FileReader reader = new FileReader(path)) {
            this.parseLines(new BufferedReader(reader));
         } catch (Exception e) {
            if(Log.logger != null) {
               Log.logger.error(this.strings[46] + rptName + this.strings[38] + path.getAbsolutePath());
               Log.logger.error(Log.stackTrace(e));
            } else {
               System.err.println(this.strings[14] + rptName + this.strings[32] + path.getAbsolutePath());
            }
         }
      } else if(Log.logger != null) {
         Log.logger.error(this.strings[23] + path.getAbsolutePath());
      } else {
         System.err.println(this.strings[34] + path.getAbsolutePath());
      }
   }

   public void parseLines(BufferedReader br) {
      String entryTag = "";

      try {
         if(br == null) {
            if(Log.logger != null) {
               Log.logger.error(this.strings[34] + this.reportFile.getAbsolutePath());
               return;
            }

            System.err.println(this.strings[34] + this.reportFile.getAbsolutePath());
            return;
         }

         String s;
         while((s = br.readLine()) != null) {
            String[] splitOnTabs = s.split(this.strings[50]);
            if(splitOnTabs.length > 0) {
               entryTag = splitOnTabs[0];
               String value = splitOnTabs.length == 1?"":splitOnTabs[1].trim();

               String[] parts;
               switch(entryTag.hashCode()) {
               case -2049670941:
                  if(entryTag.equals(this.strings[26])) {
                     this.licenseType = value;
                  }
                  break;
               case -186476329:
                  if(entryTag.equals(this.strings[17])) {
                     this.productName = value;
                  }
                  break;
               case -186466828:
                  // this entry is recognised but not read back
                  break;
               case 2090926:
                  if(entryTag.equals(this.strings[11])) {
                     this.timestamp = value;
                  }
                  break;
               case 2223528:
                  if(entryTag.equals(this.strings[19])) {
                     parts = value.split("");
                     if(parts.length > 0) {
                        this.osName = parts[0].trim();
                     }

                     if(parts.length > 1) {
                        String[] versionParts = parts[1].split(this.strings[2]);
                        if(versionParts.length > 0) {
                           this.osVersion = versionParts[0].trim();
                        }

                        if(versionParts.length > 1) {
                           this.productCode = versionParts[1].trim();
                        }
                     }
                  }
                  break;
               case 884681043:
                  if(entryTag.equals(this.strings[43])) {
                     this.activated = value.toLowerCase().equals(this.strings[24]);
                  }
                  break;
               case 884697876:
                  if(entryTag.equals(this.strings[15])) {
                     String dateStr = "";
                     String[] dateSegments = value.split(" ");
                     if(dateSegments.length > 0) {
                        dateStr = dateSegments[0].trim();
                     }

                     if(dateSegments.length > 1) {
                        int sPos = dateSegments[1].indexOf("");
                        int ePos = dateSegments[1].indexOf("");
                        this.daysLeft = Integer.valueOf(dateSegments[1].substring(sPos + 1, ePos).trim()).intValue();
                     }

                     try {
                        this.expiryDate = dateFormat.parse(dateStr);
                     } catch (Exception e) {
                        Log.logger.error(this.strings[31]);
                     }
                  }
                  break;
               case 884837840:
                  if(entryTag.equals(this.strings[33])) {
                     this.licenseEdition = value;
                  }
                  break;
               case 884965661:
                  if(entryTag.equals(this.strings[5])) {
                     this.userMail = value;
                  }
                  break;
               case 885221169:
                  if(entryTag.equals(this.strings[13])) {
                     parts = value.split("");
                     if(parts.length > 0) {
                        this.userName = parts[0].trim();
                     }

                     if(parts.length > 1) {
                        this.userCompany = parts[1].trim();
                     }
                  }
                  break;
               case 1816684731:
                  if(entryTag.equals(this.strings[30])) {
                     this.hardwareId = value;
                  }
                  break;
               case 1891763668:
                  if(entryTag.equals(this.strings[1])) {
                     this.fingerprint = value;
                  }
                  break;
               }
            }
         }

         br.close();
      } catch (Exception e) {
         Log.logger.error(this.strings[18] + entryTag + this.strings[32] + this.reportFile.getAbsolutePath());
         Log.logger.error(e.getStackTrace());
      }

   }

   public int getDaysLeft() {
      return this.daysLeft;
   }

   public void setDaysLeft(int daysleft) {
      this.daysLeft = daysleft;
   }

   public Date getExpiryDate() {
      return this.expiryDate;
   }

   public void setExpiryDate(Date expiryDate) {
      this.expiryDate = expiryDate;
   }

   public String getLicenseType() {
      return this.licenseType;
   }

   public void setLicenseType(String licenseType) {
      this.licenseType = licenseType;
   }

   public String getLicenseEdition() {
      return this.licenseEdition;
   }

   public void setLicenseEdition(String licenseEdition) {
      this.licenseEdition = licenseEdition;
   }

   public boolean isActivated() {
      return this.activated;
   }

   public void setActivated(boolean activated) {
      this.activated = activated;
   }

   public File getReportFile() {
      return this.reportFile;
   }

   public void setReportFile(File reportFile) {
      this.reportFile = reportFile;
   }

   public String getNotes() {
      return this.notes;
   }

   public void setNotes(String notes) {
      this.notes = notes;
   }

   public String getFingerprint() {
      return this.fingerprint;
   }

   public String getProductName() {
      return this.productName;
   }

   public String getTimestamp() {
      return this.timestamp;
   }

   public String getProductCode() {
      return this.productCode;
   }

   public String getOsName() {
      return this.osName;
   }

   public String getOsVersion() {
      return this.osVersion;
   }

   public String getLicenseKey() {
      return this.licenseKey;
   }

   public void setLicenseKey(String licenseKey) {
      this.licenseKey = licenseKey;
   }

   public SupportRequest(Component parent, AppContext3 context, String baseUrl) {
      this.supportAddress = this.strings[35];
      this.baseUrl = this.strings[16];
      this.reportFile = null;
   }

   public SupportRequest(Component parent, AppContext3 context, String baseUrl, File reportFile) {
      this.supportAddress = this.strings[48];
      this.baseUrl = this.strings[21];
      this.reportFile = null;
      this.reportFile = reportFile;
      this.loadFile(reportFile);
   }

   public SupportRequest(Component parent, AppContext3 context, String licenseKey, ProjectModel projectModel) {
      this.supportAddress = this.strings[48];
      this.baseUrl = this.strings[21];
      this.reportFile = null;
      this.parent = parent;
      this.licenseContext = context;
      this.licenseKey = licenseKey;
      ErrorInfo licenseData = context.getErrorInfo();
      this.productName = licenseData.getProductName();
      this.userName = licenseData.getUserField(UserField.USER_NAME);
      this.userMail = licenseData.getUserField(UserField.USER_MAIL);
      this.userCompany = licenseData.getUserField(UserField.USER_COMPANY);
      this.productCode = context.getProductCode();
      this.osName = context.getOsName();
      this.osVersion = context.getOsVersion();
      this.fingerprint = projectModel.getFingerprint(true);
      this.hardwareId = HardwareID.getHardwareIDFromHostName();
      this.timestamp = timestampFormat.format(new Date());
      this.baseUrl = this.strings[21];
      this.supportAddress = this.strings[48];
   }
}
