-- One small school. Class names are those of the dashboards' class maps; group ids pick the
-- subjects: 0 primary and secondary, 1 science, 2 commerce, 3 UKG, 4 LKG and nursery.
INSERT INTO classes (id, class_name, group_id) VALUES
 (1,'NURSERY','4'),(2,'LKG','4'),(3,'UKG A','3'),(4,'UKG B','3'),
 (5,'1st A','0'),(6,'1st B','0'),(7,'1st C','0'),(8,'2nd A','0'),(9,'2nd B','0'),(10,'2nd C','0'),
 (11,'3rd A','0'),(12,'3rd B','0'),(13,'3rd C','0'),(14,'4th A','0'),(15,'4th B','0'),
 (16,'5th A','0'),(17,'5th B','0'),(18,'6th A','0'),(19,'6th B','0'),(20,'6th C','0'),
 (21,'7th A','0'),(22,'7th B','0'),(23,'8th A','0'),(24,'8th B','0'),(25,'9th A','0'),(26,'9th B','0'),
 (27,'10th A','0'),(28,'10th B','0'),(29,'11th Commerce','2'),(30,'12th Commerce','2'),
 (31,'11th Science','1'),(32,'12th Science','1');
INSERT INTO subjects (group_id, subject_name) VALUES
 ('0','English'),('0','Hindi'),('0','Mathematics'),('0','Science'),('0','Social Studies'),
 ('1','English'),('1','Physics'),('1','Chemistry'),('1','Biology'),('1','Mathematics'),
 ('2','English'),('2','Accountancy'),('2','Economics'),('2','Business Studies'),
 ('3','English'),('3','Numbers'),('3','Drawing'),
 ('4','Rhymes'),('4','Colours'),('4','Drawing');
INSERT INTO teachers VALUES
 (7,'Anita Sharma','anita@school.example','teach123','Teacher','F','Mathematics','5th A'),
 (8,'Rahul Verma','rahul@school.example','teach456','Teacher','M','Physics','12th Science'),
 (33,'Meera Iyer','principal@school.example','head789','Principal','F','English','');
UPDATE classes SET class_teacher_id = 7 WHERE id = 16;
UPDATE classes SET class_teacher_id = 8 WHERE id = 32;
INSERT INTO teacher_classes VALUES (7,16),(7,17),(7,18),(8,31),(8,32);
INSERT INTO students VALUES
 (101,16,'1','Aarav','Patil','2014-06-12','M','','9876543210','aarav.parent@mail.example','parent123'),
 (102,16,'2','Diya','Kulkarni','2014-02-03','F','','9876543211','diya.parent@mail.example','parent456'),
 (103,16,'3','Kabir','Joshi','2013-11-21','M','','9876543212','kabir.parent@mail.example','parent789'),
 (104,16,'4','Isha','Desai','2014-08-30','F','','9876543213','isha.parent@mail.example','parent321'),
 (201,18,'1','Rohan','Mehta','2013-01-15','M','','9876543220','rohan.parent@mail.example','parent654'),
 (301,32,'1','Neel','Rao','2007-04-09','M','','9876543230','neel.parent@mail.example','parent987');
INSERT INTO exams (exam_title) VALUES ('First Term'),('Second Term'),('Annual');
INSERT INTO student_profiles VALUES
 (101,'GR-5101','Sanjay Patil','Meena Patil','Pune','12000','14 Lake Road, Pune','020-2551234','Open','Indian','Marathi',
  'Little Stars Nursery','2018-06-01',NULL);
INSERT INTO chapters (class_name, subject_name, c_name, sequence, status) VALUES
 ('5th A','Mathematics','Fractions',1,1),('5th A','Mathematics','Decimals',2,0),('5th A','Science','Plants',1,0);
INSERT INTO news (title, description, image) VALUES
 ('Science fair winners','Our 5th A team won the district science fair.','fair1.jpg,fair2.jpg'),
 ('Sports day','Annual sports day results.','sports.jpg');
INSERT INTO plannings (class_name, name, title, "desc", image) VALUES
 ('5th A','Term 1','Fractions and decimals','Maths: weeks 1 to 6','plan1.jpg'),
 ('6th A','Term 1','Algebra basics','Maths: weeks 1 to 8','plan2.jpg');
INSERT INTO planning_lists VALUES (1,'Holidays'),(2,'Activities');
INSERT INTO holidays VALUES ('Republic Day','2027-01-26'),('Independence Day','2027-08-15'),('Gandhi Jayanti','2026-10-02');
INSERT INTO school_activities VALUES ('Annual day','2027-02-20'),('Science exhibition','2026-11-14');
INSERT INTO timetables VALUES
 ('5th A','MONDAY','9:00 AM 9:45 AM','Mathematics','Anita Sharma','http://images.example/timetable/5a.png'),
 ('5th A','MONDAY','9:45 AM 10:30 AM','English','Meera Iyer','http://images.example/timetable/5a.png'),
 ('5th A','TUESDAY','9:00 AM 9:45 AM','Science','Anita Sharma','http://images.example/timetable/5a.png'),
 ('5th A','WEDNESDAY','9:00 AM 9:45 AM','Hindi','Anita Sharma','http://images.example/timetable/5a.png'),
 ('5th A','THURSDAY','9:00 AM 9:45 AM','Social Studies','Anita Sharma','http://images.example/timetable/5a.png'),
 ('5th A','FRIDAY','9:00 AM 9:45 AM','Mathematics','Anita Sharma','http://images.example/timetable/5a.png'),
 ('5th A','SATURDAY','9:00 AM 9:45 AM','Drawing','Anita Sharma','http://images.example/timetable/5a.png');
INSERT INTO follow_ups (teacher_id, admin_name, message, dt) VALUES
 ('7','Meera Iyer','Send the 5th A unit test marks','2026-12-01'),
 ('7','Meera Iyer','Book the hall for the annual day','2026-12-05');
