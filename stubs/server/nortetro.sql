-- The data of the replacement for the app's PHP server (NorteTroServer loads this file into a
-- fresh in-memory database at start). To change the data, edit this file.
-- Dates are 'yyyy-mm-dd hh:mm:ss' strings; ids grow with the date (lists page by id, newest first).

-- News: category is Kannur, Movie, Technical, Vehicle or University (5 each, 25 in all)
CREATE TABLE news(id INT PRIMARY KEY, category VARCHAR, title VARCHAR, description VARCHAR, image VARCHAR, date VARCHAR);
INSERT INTO news VALUES
(1,'Kannur','Kannur airport adds flights','Two more Gulf flights in June.','airport.jpg','2024-05-03 16:20:00'),
(2,'Movie','Theyyam film wins award','A documentary wins at the state awards.','theyyam.jpg','2024-05-04 12:00:00'),
(3,'Technical','Startup hub at Taliparamba','Kerala Startup Mission opens a centre.','startup.jpg','2024-05-04 17:30:00'),
(4,'Vehicle','Thalassery bypass rules','Heavy vehicles use the bypass.','bypass.jpg','2024-05-05 07:45:00'),
(5,'University','PG admission opens','Apply online till 31 May.','admission.jpg','2024-05-05 13:10:00'),
(6,'Kannur','Payyanur market reopens','New roof after repairs.','market.jpg','2024-05-06 09:00:00'),
(7,'Movie','Premalu crosses 100 days','Celebrations at Savitha, Kannur.','premalu.jpg','2024-05-06 19:00:00'),
(8,'Technical','Fibre internet for Iritty','KFON connects 500 homes.','kfon.jpg','2024-05-07 10:30:00'),
(9,'Vehicle','EV charging at Mattannur','Fast charger on the airport road.','ev.jpg','2024-05-07 15:00:00'),
(10,'University','Convocation on 20 May','At the Mangattuparamba campus.','convocation.jpg','2024-05-08 11:45:00'),
(11,'Kannur','Arakkal museum timings','Opens at 9 am on weekdays.','arakkal.jpg','2024-05-08 18:00:00'),
(12,'Movie','Film festival at Thalassery','Twenty films at Liberty theatre.','festival.jpg','2024-05-09 10:00:00'),
(13,'Technical','Summer coding camp','Free camp at the Polytechnic.','coding.jpg','2024-05-09 16:15:00'),
(14,'Vehicle','Road work near Chalode','One-way traffic for two weeks.','roadwork.jpg','2024-05-10 08:00:00'),
(15,'University','BSc results out','Fourth semester results online.','results.jpg','2024-05-10 14:30:00'),
(16,'Kannur','Theyyam season ends','Last performance at Parassinikadavu.','parassini.jpg','2024-05-11 09:30:00'),
(17,'Movie','Aavesham extra shows','Night shows at Samudra, Payyanur.','aavesham.jpg','2024-05-11 20:00:00'),
(18,'Technical','Smart classrooms','Forty schools get smart classrooms.','smartclass.jpg','2024-05-12 11:00:00'),
(19,'Vehicle','Helmet checks in Taliparamba','A week of checks from Monday.','helmet.jpg','2024-05-12 17:00:00'),
(20,'University','New hostel at Palayad','200 rooms for women students.','hostel.jpg','2024-05-13 10:15:00'),
(21,'Kannur','Monsoon alert','Orange alert on Tuesday.','monsoon.jpg','2024-05-13 18:45:00'),
(22,'Movie','Payyanur actor in Tamil film','He plays the lead.','actor.jpg','2024-05-14 12:30:00'),
(23,'Technical','Pay water bills online','Water Authority starts online payment.','water.jpg','2024-05-14 16:00:00'),
(24,'Vehicle','Parking at Thalassery station','Paid parking for 300 bikes.','parking.jpg','2024-05-15 09:00:00'),
(25,'University','Sports meet','Inter-college athletics from 25 May.','sports.jpg','2024-05-15 15:30:00');

-- Classifieds: category is mobile, electronics, vehicle, real_estate, furniture (6 each: 5 sale, 1 wanted),
-- jobs, service or other; mode is sale or wanted
CREATE TABLE classified(id INT PRIMARY KEY, category VARCHAR, mode VARCHAR, title VARCHAR, location VARCHAR, date VARCHAR,
  photo VARCHAR, book_mark VARCHAR, description VARCHAR, no VARCHAR, email VARCHAR, price VARCHAR, panchayath VARCHAR);
INSERT INTO classified VALUES
(1,'mobile','sale','iPhone 11 64 GB','Kannur','2024-04-03 15:00:00','iphone.jpg','','Battery health 86%.','9447001001','','21000','Kannur'),
(2,'electronics','sale','Samsung 43 inch TV','Iritty','2024-04-04 10:00:00','tv.jpg','mark','Smart TV.','9447001002','girish@example.com','16000','Iritty'),
(3,'vehicle','sale','Maruti Swift 2016','Mattannur','2024-04-04 13:00:00','swift.jpg','','Petrol.','9447001003','','380000','Mattannur'),
(4,'real_estate','sale','2 BHK flat, Thana','Kannur','2024-04-05 10:00:00','flat.jpg','mark','Third floor.','9447001004','indu@example.com','3200000','Kannur'),
(5,'furniture','sale','Office chairs (4)','Kannur','2024-04-05 14:00:00','chairs.jpg','','Revolving.','9447001005','','6000','Kannur'),
(6,'mobile','sale','Samsung Galaxy Tab A8','Payyanur','2024-04-06 09:00:00','tab.jpg','mark','With cover.','9447001006','kavya@example.com','11000','Payyanur'),
(7,'electronics','sale','HP LaserJet printer','Thalassery','2024-04-06 11:00:00','printer.jpg','','Prints fine.','9447001007','','7000','Thalassery'),
(8,'vehicle','sale','Royal Enfield Classic 350','Iritty','2024-04-07 10:00:00','enfield.jpg','mark','2020 model.','9447001008','manoj@example.com','145000','Iritty'),
(9,'real_estate','sale','House at Pinarayi','Pinarayi','2024-04-07 16:00:00','house.jpg','','3 bedrooms.','9447001009','','4500000','Pinarayi'),
(10,'furniture','sale','Wooden cot with mattress','Payyanur','2024-04-08 10:00:00','cot.jpg','mark','Queen size.','9447001010','omana@example.com','9000','Payyanur'),
(11,'mobile','sale','Vivo Y21','Mattannur','2024-04-08 12:00:00','vivo.jpg','','Minor scratch on back.','9447001011','','6500','Mattannur'),
(12,'electronics','sale','Canon DSLR 1500D','Kannur','2024-04-09 10:00:00','canon.jpg','mark','With 18-55 lens and bag.','9447001012','rekha@example.com','24000','Kannur'),
(13,'vehicle','sale','TVS Jupiter 2021','Thalassery','2024-04-09 15:00:00','jupiter.jpg','','Insurance till 2025.','9447001013','','58000','Thalassery'),
(14,'real_estate','sale','Shop room at Taliparamba','Taliparamba','2024-04-10 10:00:00','shop.jpg','mark','Main road.','9447001014','thomas@example.com','2200000','Taliparamba'),
(15,'furniture','sale','Steel almirah','Iritty','2024-04-10 13:00:00','almirah.jpg','','Godrej.','9447001015','','7500','Iritty'),
(16,'mobile','sale','OnePlus Nord CE 3','Taliparamba','2024-04-11 10:00:00','oneplus.jpg','mark','Under warranty.','9447001016','vinod@example.com','17000','Taliparamba'),
(17,'electronics','sale','LG washing machine','Mattannur','2024-04-11 12:00:00','washer.jpg','','Front load.','9447001017','','14000','Mattannur'),
(18,'vehicle','sale','Hyundai i10 2014','Kannur','2024-04-12 10:00:00','i10.jpg','mark','Diesel.','9447001018','yamuna@example.com','260000','Kannur'),
(19,'real_estate','sale','5 cents at Azhikode','Azhikode','2024-04-12 14:00:00','land.jpg','','Near the school.','9447001019','','900000','Azhikode'),
(20,'furniture','sale','Sofa set 3+1+1','Thalassery','2024-04-13 10:00:00','sofa.jpg','mark','Fabric.','9447001020','arun@example.com','15000','Thalassery'),
(21,'mobile','sale','Nokia 105','Iritty','2024-04-13 13:00:00','nokia.jpg','','Basic phone.','9447001021','','900','Iritty'),
(22,'electronics','sale','Voltas 1.5 ton AC','Payyanur','2024-04-14 10:00:00','ac.jpg','mark','Split AC with stand.','9447001022','chandran@example.com','19000','Payyanur'),
(23,'vehicle','sale','Bajaj Pulsar 150','Taliparamba','2024-04-14 15:00:00','pulsar.jpg','','2018 model.','9447001023','','48000','Taliparamba'),
(24,'real_estate','sale','Villa at Chala','Kannur','2024-04-15 10:00:00','villa.jpg','mark','New villa.','9447001024','eby@example.com','7500000','Chembilode'),
(25,'furniture','sale','Study table','Mattannur','2024-04-15 12:00:00','study.jpg','','With book shelf.','9447001025','','3500','Mattannur'),
(26,'mobile','wanted','Used iPhone','Kannur','2024-04-16 10:00:00','wanted.jpg','','iPhone 12 or newer.','9447001026','gokul@example.com','25000','Kannur'),
(27,'electronics','wanted','Second hand laptop','Thalassery','2024-04-16 12:00:00','wanted.jpg','','For a student.','9447001027','','15000','Thalassery'),
(28,'vehicle','wanted','Alto or Wagon R','Payyanur','2024-04-17 10:00:00','wanted.jpg','','Below 2 lakh.','9447001028','ismail@example.com','200000','Payyanur'),
(29,'real_estate','wanted','House for rent','Taliparamba','2024-04-17 12:00:00','wanted.jpg','','2 bedrooms.','9447001029','','8000','Taliparamba'),
(30,'furniture','wanted','Bunk bed','Iritty','2024-04-18 10:00:00','wanted.jpg','','For children.','9447001030','krishnan@example.com','5000','Iritty'),
(31,'jobs','sale','Accountant needed','Kannur','2024-04-21 10:00:00','job.jpg','mark','BCom with Tally.','9447001031','','18000','Kannur'),
(32,'jobs','wanted','Nurse looking for a job','Thalassery','2024-04-22 10:00:00','job.jpg','','GNM.','9447001032','sini@example.com','20000','Thalassery'),
(33,'service','sale','AC repair and service','Kannur','2024-04-22 12:00:00','acservice.jpg','mark','All brands.','9447001033','','500','Kannur'),
(34,'service','wanted','Home tutor','Mattannur','2024-04-23 12:00:00','tutor.jpg','','Maths for class 10.','9447001034','tuition@example.com','3000','Mattannur'),
(35,'other','sale','Handloom saris','Kannur','2024-04-24 10:00:00','handloom.jpg','mark','Kannur handloom.','9447001035','','1200','Chirakkal'),
(36,'other','wanted','Old books','Payyanur','2024-04-25 10:00:00','books.jpg','','Malayalam novels.','9447001036','books@example.com','100','Payyanur');

-- Name and telephone lists: list is helpline, media, railway, treasury, business or panchayath
-- (panchayath numbers have a category)
CREATE TABLE contact(list VARCHAR, category VARCHAR, name VARCHAR, telephone VARCHAR);
INSERT INTO contact VALUES
('helpline','','Police Control Room','100'),('helpline','','Fire and Rescue','101'),
('helpline','','Ambulance','108'),('helpline','','District Collectorate, Kannur','04972700243'),
('media','','Mathrubhumi, Kannur','04972761700'),('media','','Malayala Manorama, Kannur','04972706200'),
('railway','','Kannur Railway Station','04972705555'),('railway','','Thalassery Railway Station','04902322131'),
('treasury','','District Treasury, Kannur','04972700539'),('treasury','','Sub Treasury, Thalassery','04902321375'),
('business','','Kannur Handloom Society','04972761234'),('business','','Malabar Spices, Thalassery','04902345678'),
('business','','Payyanur Textiles','04985201122'),
('panchayath','Municipality','Thalassery Municipality','04902322151'),
('panchayath','Municipality','Payyanur Municipality','04985202227'),
('panchayath','Grama Panchayath','Dharmadam Grama Panchayath','04902346240'),
('panchayath','Grama Panchayath','Pinarayi Grama Panchayath','04902382730'),
('panchayath','Block Panchayath','Edakkad Block Panchayath','04972821442');

-- Hospitals (some have no second telephone)
CREATE TABLE hospital(name VARCHAR, address VARCHAR, telephone1 VARCHAR, telephone2 VARCHAR);
INSERT INTO hospital VALUES
('District Hospital, Kannur','Thalikavu, Kannur','04972700461','04972700462'),
('General Hospital, Thalassery','Court Road, Thalassery','04902322108',''),
('Government Medical College','Pariyaram, Kannur','04972808111','04972808112'),
('Taluk Hospital, Payyanur','Perumba, Payyanur','04985203232','');

-- Ambulances, by panchayath
CREATE TABLE ambulance(name VARCHAR, panchayath VARCHAR, telephone VARCHAR);
INSERT INTO ambulance VALUES
('Sevana Ambulance','Kannur','9447123401'),('IRPC Ambulance','Kannur','9447123402'),
('Care Ambulance','Thalassery','9447123403'),('Daya Ambulance','Payyanur','9447123404'),
('Janakeeya Ambulance','Iritty','9447123405');

-- KSEB offices, by category
CREATE TABLE kseb(name VARCHAR, category VARCHAR, telephone VARCHAR, division VARCHAR);
INSERT INTO kseb VALUES
('Electrical Section, Thalassery','Section Office','04902321340','Thalassery'),
('Electrical Section, Payyanur','Section Office','04985202150','Payyanur'),
('Sub Division, Taliparamba','Sub Division','04602203430','Taliparamba'),
('Electrical Division, Kannur','Division Office','04972700500','Kannur');

-- Police, by category (some have no mobile)
CREATE TABLE police(designation VARCHAR, category VARCHAR, phone VARCHAR, mobile VARCHAR);
INSERT INTO police VALUES
('SHO, Kannur Town','Police Station','04972763332','9497987201'),
('SHO, Thalassery','Police Station','04902323300',''),
('SHO, Payyanur','Police Station','04985202232','9497987215'),
('Circle Inspector, Iritty','Circle Office','04902491240',''),
('Circle Inspector, Taliparamba','Circle Office','04602203240','9497987220'),
('District Police Chief, Kannur','Control Room','04972763330','9497996978');

-- Villages
CREATE TABLE village(village VARCHAR, taluk VARCHAR, telephone VARCHAR);
INSERT INTO village VALUES
('Chirakkal','Kannur','04972776220'),('Dharmadam','Thalassery','04902344150'),
('Taliparamba','Taliparamba','04602203300'),('Payyanur','Payyanur','04985202540');

-- Market prices
CREATE TABLE market(item VARCHAR, quantity VARCHAR, price VARCHAR, date VARCHAR);
INSERT INTO market VALUES
('Rice (Matta)','1 kg','48','2024-05-15 08:00:00'),('Coconut','1 no','32','2024-05-15 08:00:00'),
('Onion','1 kg','40','2024-05-15 08:00:00'),('Banana (Nendran)','1 kg','62','2024-05-15 08:00:00'),
('Sardine (Mathi)','1 kg','180','2024-05-15 08:00:00');

-- Trains: station is one of the app's stations, towards Mangalore or Kozhikode
CREATE TABLE train(number VARCHAR, train VARCHAR, station VARCHAR, towards VARCHAR, time VARCHAR, days VARCHAR);
INSERT INTO train VALUES
('16649','Parasuram Express','Kannur','Kozhikode','07:55','Daily'),
('16605','Ernad Express','Kannur','Kozhikode','06:50','Daily'),
('16650','Parasuram Express','Kannur','Mangalore','16:35','Daily'),
('12685','Chennai Mangalore Express','Kannur','Mangalore','04:20','Daily'),
('16649','Parasuram Express','Thalassery','Kozhikode','08:15','Daily'),
('22609','Mangalore Coimbatore Intercity','Thalassery','Kozhikode','11:10','Daily'),
('16650','Parasuram Express','Thalassery','Mangalore','16:12','Daily'),
('16605','Ernad Express','Payyanur','Kozhikode','06:02','Daily'),
('16606','Ernad Express','Payyanur','Mangalore','19:40','Daily'),
('12617','Mangala Lakshadweep Express','Payyanur','Mangalore','22:05','Mon, Wed, Sat'),
('16649','Parasuram Express','Kannur South','Kozhikode','08:03','Daily'),
('16650','Parasuram Express','Pazhayangadi','Mangalore','17:00','Daily');

-- Film shows, by theatre
CREATE TABLE showtime(film VARCHAR, theatre VARCHAR, image VARCHAR, time VARCHAR);
INSERT INTO showtime VALUES
('Aavesham','Savitha, Kannur','aavesham.jpg','11:00 AM, 2:30 PM, 6:30 PM'),
('Premalu','Savitha, Kannur','premalu.jpg','9:30 PM'),
('Premalu','Liberty, Thalassery','premalu.jpg','2:00 PM, 6:00 PM, 9:00 PM'),
('Manjummel Boys','Liberty, Thalassery','manjummel.jpg','11:30 AM'),
('Aavesham','Samudra, Payyanur','aavesham.jpg','3:00 PM, 6:15 PM, 9:15 PM'),
('Bramayugam','Samudra, Payyanur','bramayugam.jpg','11:15 AM');

-- Tourist places, in English (en) and Malayalam (ml)
CREATE TABLE tourism(lang VARCHAR, image VARCHAR, title VARCHAR, date VARCHAR, description VARCHAR, longitude VARCHAR, latitude VARCHAR);
INSERT INTO tourism VALUES
('en','muzhappilangad.jpg','Muzhappilangad Drive-in Beach','2024-03-01 10:00:00','The longest drive-in beach in Kerala, 4 km long.','75.4497','11.7956'),
('en','st_angelo.jpg','St. Angelo Fort','2024-03-02 10:00:00','A sea fort built by the Portuguese in 1505.','75.3710','11.8519'),
('en','parassinikadavu.jpg','Parassinikadavu','2024-03-03 10:00:00','Muthappan temple on the Valapattanam river, with daily Theyyam.','75.4003','11.9828'),
('ml','muzhappilangad.jpg','മുഴപ്പിലങ്ങാട് ഡ്രൈവ്-ഇൻ ബീച്ച്','2024-03-01 10:00:00','കേരളത്തിലെ ഏറ്റവും നീളമുള്ള ഡ്രൈവ്-ഇൻ ബീച്ച്.','75.4497','11.7956'),
('ml','st_angelo.jpg','സെന്റ് ആഞ്ചലോ കോട്ട','2024-03-02 10:00:00','പോർച്ചുഗീസുകാർ 1505-ൽ പണിത കോട്ട.','75.3710','11.8519'),
('ml','parassinikadavu.jpg','പറശ്ശിനിക്കടവ്','2024-03-03 10:00:00','വളപട്ടണം പുഴയുടെ തീരത്തെ മുത്തപ്പൻ ക്ഷേത്രം.','75.4003','11.9828');

-- Colleges: category is one of the app's clg (Government, Aided, Self Financing)
CREATE TABLE college(college VARCHAR, subject VARCHAR, course VARCHAR, category VARCHAR, mode VARCHAR, address VARCHAR,
  established VARCHAR, phone VARCHAR, seats VARCHAR);
INSERT INTO college VALUES
('Government Brennen College','Physics','BSc','Government','Regular','Dharmadam, Thalassery','1862','04902346027','40'),
('Sir Syed College','Chemistry','BSc','Aided','Regular','Karimbam, Taliparamba','1967','04602203379','36'),
('Al-Ameen College','Computer Science','BSc','Self Financing','Regular','Mattannur','2004','04902471122','48'),
('Payyanur College','Finance','BCom','Aided','Regular','Edat, Payyanur','1965','04985202240','50'),
('Krishna Menon Govt Women''s College','English','BA','Government','Regular','Pallikunnu, Kannur','1958','04972746175','40'),
('Sree Narayana College','Economics','BA','Aided','Regular','Thottada, Kannur','1961','04972731085','60');

-- Blood donors, by group and panchayath
CREATE TABLE donor(name VARCHAR, email VARCHAR, telephone1 VARCHAR, bloodtype VARCHAR, panchayath VARCHAR);
INSERT INTO donor VALUES
('Ajith Kumar','ajith@example.com','9895012301','O+','Dharmadam'),
('Shameer P','shameer@example.com','9895012302','O+','Pinarayi'),
('Reshma T','reshma@example.com','9895012303','O+','Dharmadam'),
('Vipin Raj','vipin@example.com','9895012304','B+','Azhikode'),
('Sajna K','sajna@example.com','9895012305','B+','Mattannur'),
('Rajeev M','rajeev@example.com','9895012306','A+','Pinarayi'),
('Noufal C','noufal@example.com','9895012307','AB-','Azhikode');

-- Notification messages
CREATE TABLE message(subject VARCHAR, msg VARCHAR, date VARCHAR);
INSERT INTO message VALUES
('Welcome','Welcome to NorteTro.com, your Kannur city guide.','2024-05-01 09:00:00'),
('Blood needed','O- blood needed at District Hospital, Kannur. Call 9447123401.','2024-05-10 18:30:00'),
('Rain holiday','Schools in Kannur district closed on Wednesday due to heavy rain.','2024-05-14 20:00:00');

-- Feedback sent from the app, and devices registered for push messages
CREATE TABLE feedback(id INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, name VARCHAR, email VARCHAR, message VARCHAR,
  date VARCHAR DEFAULT FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));
CREATE TABLE device(imei VARCHAR PRIMARY KEY, regid VARCHAR);
INSERT INTO device VALUES ('356938035643809', 'APA91bHseedRegistrationId1');

-- Kannur Talk: members (v_code: the last verification code sent), topics and their replies
CREATE TABLE member(id INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, name VARCHAR, mobile VARCHAR UNIQUE, imei VARCHAR,
  image VARCHAR DEFAULT 'member.png', v_code VARCHAR DEFAULT '');
INSERT INTO member(name, mobile, imei, image) VALUES
('Rahul Nambiar','9447012345','356938035643809','rahul.jpg'),
('Fathima Shirin','9846123456','358240051111110','fathima.jpg'),
('Sreejith K','9961234567',NULL,'sreejith.jpg');
CREATE TABLE topic(id INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, topic VARCHAR, question VARCHAR, imei VARCHAR, mobile VARCHAR,
  posted_date VARCHAR DEFAULT FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));
INSERT INTO topic(topic, question, imei, mobile, posted_date) VALUES
('Best biriyani in Thalassery?','Which hotel serves the best Thalassery biriyani now?','356938035643809','9447012345','2024-05-10 12:00:00'),
('Theyyam calendar','Where can I find this season''s Theyyam dates?','358240051111110','9846123456','2024-05-12 09:30:00'),
('Airport bus timings','Is there a KSRTC bus from Kannur town to the airport at night?','356938035643809','9447012345','2024-05-14 19:45:00');
CREATE TABLE reply(id INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, topic_id INT, reply VARCHAR, imei VARCHAR, mobile VARCHAR,
  posted_date VARCHAR DEFAULT FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));
INSERT INTO reply(topic_id, reply, imei, mobile, posted_date) VALUES
(1,'Paris Hotel, near the old bus stand.','358240051111110','9846123456','2024-05-10 13:10:00'),
(1,'Try Rahmath too.','356938035643809','9447012345','2024-05-10 14:00:00'),
(2,'The Kerala Folklore Academy site has a list.','356938035643809','9447012345','2024-05-12 10:05:00'),
(3,'Yes, the Fly Bus leaves at 11 pm.','358240051111110','9846123456','2024-05-14 20:30:00');
